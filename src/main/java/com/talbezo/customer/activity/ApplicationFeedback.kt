/*
 * Lets the user pick a feedback type and enter remarks, then posts them with stored customer,
 * country and company values to the feedback endpoint. onCreate binds the views, then handleEvents
 * loads preferences, fills the spinner and wires the buttons. The submit button only calls
 * postFeedBackSubmit once a type other than the first placeholder entry is chosen.
 * postFeedBackSubmit shows a progress dialog and enqueues the request. On a positive status it
 * shows a thank-you dialog that closes the screen after three seconds unless the dialog is
 * dismissed first.
 */
package com.talbezo.customer.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast

import com.talbezo.customer.R
import com.talbezo.customer.custom.CustomThankyouAlertDialog
import com.talbezo.customer.model.cart.CartResponse
import com.talbezo.customer.utility.Utils
import com.talbezo.customer.web_service.retrofit.ApiClient
import com.talbezo.customer.web_service.retrofit.ApiInterface

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ApplicationFeedback : WesternBaseActivity() {
    private lateinit var spinnerFeedbackType: Spinner
     lateinit var etRemarks: EditText
    private lateinit var btnSubmit: Button
    var dialogServer: ProgressDialog? = null
     lateinit var prefs: SharedPreferences
      /**
       * Holds the id of the chosen feedback type; "0" is the placeholder and blocks submission.
       */
      var selectedSpinnerId:String="0"
    private  var feedbackList:List<String> =listOf("Select", "Bug", "Feature", "Improvement");
    /**
     * Matched to feedbackList by index, so position 2 ("Feature") yields id "2"; both lists must
     * keep the same length and order.
     */
    var feedbackListIds:List<String> =listOf("0", "1","2","3");
    lateinit var backButton:ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_application_feedback)
        setupUI(findViewById(R.id.parent))
        initViews()
        handleEvents()
    }

    private fun handleEvents() {
        // postFeedBackSubmit reads prefs and can only run from the submit listener attached later
        // in this method, so prefs is set before its first use.
        prefs = getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE)

        val adapter = ArrayAdapter<String>(
            applicationContext,
           R.layout.simple_spinner_dropdown_item ,
            feedbackList
        )

// Set the dropdown layout style
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

// Connect the adapter to the Spinner
        spinnerFeedbackType.setAdapter(adapter)


        spinnerFeedbackType.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedSpinnerId = feedbackListIds[position]

            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }




        )

        btnSubmit.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                if(selectedSpinnerId.equals("0")){
                    Toast.makeText(
                        applicationContext,
                        "Please select Feedback Type",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                else{
                // Reached only when a real type is chosen, because the placeholder maps to id "0".
                postFeedBackSubmit()
                }
            }

        })

            backButton.setOnClickListener {
                onBackPressed()
            }
    }

    private fun postFeedBackSubmit() {
        dialogServer = ProgressDialog(this@ApplicationFeedback, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
        dialogServer!!.setMessage("Please wait...")
        dialogServer!!.setCanceledOnTouchOutside(false)
        dialogServer!!.show()

        val params: HashMap<String, String> = HashMap<String, String>()
        // Missing preference values are sent as empty strings rather than left out.
        params.put("customer_id", prefs.getString("USERNAME", "")!!)
        params.put(
            "device",
            "1"
        )
        params.put("feedback_type", selectedSpinnerId)
        params.put("suggestion", etRemarks.getText().toString())
        params.put(
            "country_id",
            prefs.getString("country_id", "")!!
        )
        params.put(
            "company_id",
            prefs.getString("company_id", "")!!
        )
        // The timestamp is built on the device as the Utils date, a space, then the Utils time.
        params.put("created_at",Utils.getDateymd()+" "+Utils.getTime())
        val call: Call<CartResponse> = ApiClient.getClient()
            .create(ApiInterface::class.java).postApplicationFeedBack(params)
        call.enqueue(object: Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
                // The progress dialog is closed before any branch runs, so it goes away both on
                // success and on server-reported errors.
                dialogServer?.dismiss()
                if (response.isSuccessful()) {
                    // A successful HTTP response can still carry a false status, in which case the
                    // server's message is shown as a toast instead.
                    if (response.body()!!.isStatus) {
                        val dialog: CustomThankyouAlertDialog =
                            CustomThankyouAlertDialog(this@ApplicationFeedback, response.body()!!.token)
                        dialog.show()
                        val handler = Handler()
                        val runnable = Runnable {
                            if (dialog.isShowing()) {
                                dialog.dismiss()
                                onBackPressed()
                            }
                        }
                        // If the user closes the dialog early, the pending runnable is removed, so
                        // the screen does not also go back afterwards.
                        dialog.setOnDismissListener(DialogInterface.OnDismissListener { handler.removeCallbacks(runnable) })
                        // After 3000 ms the runnable closes a dialog that is still open and leaves
                        // the screen through onBackPressed.
                        handler.postDelayed(runnable, 3000)
                    } else {
                        Toast.makeText(
                            applicationContext,
                            response.body()!!.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Non-successful HTTP responses show the HTTP status message.
                    Toast.makeText(applicationContext, response.message(), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                //Handle failure
                Toast.makeText(
                    applicationContext,
                    t.localizedMessage,
                    Toast.LENGTH_SHORT
                ).show()
                dialogServer?.dismiss()
            }
        })
    }

    private fun initViews() {
        spinnerFeedbackType = findViewById(R.id.spinnerFeedbackType)
        etRemarks = findViewById(R.id.etRemarks)
        btnSubmit = findViewById(R.id.btnSubmit)
        backButton = findViewById(R.id.backbutton)

    }
}
