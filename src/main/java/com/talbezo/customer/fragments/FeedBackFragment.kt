/*
 * Collects two kinds of customer input on one screen and sends each to the server. On creation it
 * inflates the layout, finds the views, sets the preferences, wires both buttons and loads the
 * feedback types into a spinner, with a "Select" entry whose id is "0" put first. The rating path
 * checks that a type and a rating are chosen, then posts them with remarks, stored ids and a
 * timestamp through Retrofit; on success it shows a thank-you dialog that closes itself after
 * three seconds. The message path runs an AsyncTask that posts form pairs through ServiceHandler
 * and reports the JSON "result" field. Both paths share one progress dialog field and the same
 * preferences file.
 */
package com.talbezo.customer.fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.rating.smileyratingbar.SmileyRatingBar
import com.talbezo.customer.R
import com.talbezo.customer.activity.DashboardActivity
import com.talbezo.customer.custType.EndPoints
import com.talbezo.customer.custType.ServiceHandler
import com.talbezo.customer.custom.CustomThankyouAlertDialog
import com.talbezo.customer.model.cart.CartResponse
import com.talbezo.customer.model.job_feedback.JobFeedbackTypeResponse
import com.talbezo.customer.utility.Utils
import com.talbezo.customer.web_service.retrofit.ApiClient
import com.talbezo.customer.web_service.retrofit.ApiInterface

import java.text.SimpleDateFormat
import java.util.Date

import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Calls setupUI from WesternBaseFragment on the layout's parent view before finding any other
 * views.
 */
class FeedBackFragment : WesternBaseFragment() {

    private lateinit var rootView: View
    private lateinit var smileRating : SmileyRatingBar
    lateinit var etRemarks: EditText
    lateinit var spinnerFeedbackType: Spinner
    private lateinit var btnSubmit: Button
    lateinit var shopRequest: EditText
    private lateinit var btnDriverSubmit: Button

    /**
     * Shared by both submit paths, and each one creates a new dialog here, so a dismiss always
     * reaches the dialog created last.
     */
    var dialogServer: ProgressDialog? = null
    /**
     * Assigned in handleEvents, which runs before any listener can fire, so both submit paths can
     * read it.
     */
    lateinit var prefs: SharedPreferences

    /**
     * "0" means no type has been chosen, and it matches the id given to the "Select" placeholder.
     */
    var selectedSpinnerId = "0"

    /**
     * Kept parallel with feedbackListIds: the label at index i belongs to the id at index i, so a
     * spinner position maps straight to an id.
     */
    var feedbackList = ArrayList<String>()
    var feedbackListIds = ArrayList<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.activity_feed_back, container, false)
        setupUI(rootView.findViewById(R.id.parent))
        // initViews has to run before handleEvents, because handleEvents reads the lateinit views,
        // and reading an unset lateinit property throws UninitializedPropertyAccessException.
        initViews()
        handleEvents()
        return rootView
    }

    private fun handleEvents() {
        smileRating.setNameForEmoji(SmileyRatingBar.Rating.GREAT, "Great");
        smileRating.setNameForEmoji(SmileyRatingBar.Rating.GOOD, "Good");
        smileRating.setNameForEmoji(SmileyRatingBar.Rating.OKAY, "Okay");
        smileRating.setNameForEmoji(SmileyRatingBar.Rating.BAD, "Bad");
        smileRating.setNameForEmoji(SmileyRatingBar.Rating.TERRIBLE, "Terrible");

        prefs = activity!!.getSharedPreferences(
            "com.westerncustomer", Context.MODE_PRIVATE
        )
        // The spinner stays empty until this asynchronous call returns, so selectedSpinnerId keeps
        // its initial "0" until then.
        getFeedbackList()
        btnSubmit.setOnClickListener {

            // The checks run in order and stop at the first match, so only one toast appears; with
            // neither a type nor a rating chosen, the user sees only "Please select Feedback
            // Type".
            when {
                selectedSpinnerId == "0" -> {
                    Toast.makeText(activity, "Please select Feedback Type", Toast.LENGTH_SHORT).show()
                }
                // A rating of 0 is taken to mean that no emoji has been picked.
                smileRating.rating==0 -> {
                    Toast.makeText(activity, "Please select Rating", Toast.LENGTH_SHORT).show()
                }
                else -> {
                    postFeedBackSubmit()
                }
            }



        }

        btnDriverSubmit.setOnClickListener {
            val req = shopRequest.text

            // isEmpty checks only the length, so a message made only of spaces still gets sent.
            if (req.isEmpty()) {
                Toast.makeText(
                    activity,
                    "Please enter your message",
                    Toast.LENGTH_SHORT
                )
                    .show()

            } else {
                // Runs doInBackground on the shared thread pool rather than on AsyncTask's default
                // serial executor.
                BackgroundCustomerRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
            }
        }
    }

    private fun postFeedBackSubmit() {
        dialogServer = ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
        dialogServer?.setMessage("Please wait...")
        dialogServer?.setCanceledOnTouchOutside(false)
        dialogServer?.show()

        val params = HashMap<String, String>()
        // getString returns the "" default when a key is missing, so an absent id is sent as an
        // empty string.
        params["customer_id"] = "${prefs.getString("USERNAME","")}"
        params["rating"] = "${smileRating.rating}"
        params["feedback_id"] = selectedSpinnerId
        params["remarks"] = etRemarks.text.toString()
        params["country_id"] = "${prefs.getString("country_id", "")}"
        params["company_id"] = "${prefs.getString("company_id", "")}"

        // Joins the Utils date and time with one space into a single created_at value.
        params["created_at"] = Utils.getDateymd() + " "+Utils.getTime()
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.postCustomerFeedBack(params).enqueue(object : Callback<CartResponse> {
            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                // The progress dialog is dismissed before the activity check, so it closes
                // whatever the outcome.
                dialogServer?.dismiss()
                // Nothing is shown once the user has left the screen.
                if (activity == null) return
                Toast.makeText(activity, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }
            override fun onResponse(
                call: Call<CartResponse>,
                response: Response<CartResponse>
            ) {
                dialogServer?.dismiss()
                if (activity == null) return
                if (response.isSuccessful) {
                    // A successful HTTP reply can still carry a false status, and in that case the
                    // server's message is shown instead.
                    if (response.body()!!.isStatus) {
                        etRemarks.setText("")
                        val dialog = CustomThankyouAlertDialog(activity as DashboardActivity,response.body()!!.token)
                        dialog.show()
                        // The Handler binds to the looper of the thread it is created on, which is
                        // the thread running this Retrofit callback, so the runnable later runs
                        // there too.
                        val handler = Handler();
                        val runnable = Runnable {
                            // The isShowing check keeps a dialog the user has already closed from
                            // being dismissed a second time.
                            if(dialog.isShowing)
                                dialog.dismiss();
                        }

                        dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                            override fun onDismiss(dialogInterface: DialogInterface?) {
                                handler.removeCallbacks(runnable) //cancel the pending auto-dismiss when the dialog closes early
                            }
                        })

                        //postDelayed will run after 3000ms delay
                        handler.postDelayed(runnable, 3000)
                    } else {
                        Toast.makeText(activity, response.body()!!.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {
                    // Shows the HTTP reason phrase for a non-2xx reply, for example the status
                    // text that comes with a 500.
                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                }
            }
        }
        )
    }


    private fun initViews() {
        spinnerFeedbackType = rootView.findViewById(R.id.spinnerFeedbackType)
        etRemarks = rootView.findViewById(R.id.etRemarks)
        btnSubmit = rootView.findViewById(R.id.btnSubmit)
        smileRating = rootView.findViewById(R.id.smile_rating)
        shopRequest = rootView.findViewById(R.id.shop_request)
        btnDriverSubmit = rootView.findViewById(R.id.btnDriverSubmit)
    }

    private fun getFeedbackList() {
        val params = HashMap<String, String>()
        // The server receives the literal type "2" for this screen's list.
        params["type"] = "2"
        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        apiService.postFeedBackList(params).enqueue(object : Callback<JobFeedbackTypeResponse> {
            override fun onFailure(call: Call<JobFeedbackTypeResponse>, t: Throwable) {
                if (activity == null) return
                Toast.makeText(activity, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(
                call: Call<JobFeedbackTypeResponse>,
                response: Response<JobFeedbackTypeResponse>
            ) {
                if (activity == null) return
                if (response.isSuccessful) {
                    if (response.body()!!.status) {
                        // New lists replace the old ones, so loading the list again does not
                        // duplicate entries.
                        feedbackList = ArrayList()
                        feedbackListIds = ArrayList()

                        // The placeholder sits at index 0 with id "0", so leaving the spinner at
                        // its default makes the submit check fail. Example: types with ids "4" and
                        // "7" give ["0","4","7"], and picking position 2 selects "7".
                        feedbackList.add(0, "Select")
                        feedbackListIds.add(0, "0")
                        response.body()!!.feedback.forEach {
                            feedbackList.add(it.feedback)
                            feedbackListIds.add(it.id)
                        }

                        val adapter = ArrayAdapter(
                            activity!!,
                            R.layout.simple_spinner_dropdown_item,
                            feedbackList
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinnerFeedbackType.adapter = adapter
                        spinnerFeedbackType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // Looks up the id at the same index as the chosen label. Choosing
                                // "Select" puts the id back to "0".
                                selectedSpinnerId = feedbackListIds[position]
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                            }
                        }

                    } else {
                        Toast.makeText(activity, response.body()!!.message, Toast.LENGTH_SHORT)
                            .show()
                    }
                } else {

                    Toast.makeText(activity, response.message(), Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * An inner class, so it can reach the fragment's prefs, shopRequest and dialogServer.
     */
    inner class BackgroundCustomerRequest :
        AsyncTask<Void?, Void?, JSONObject?>() {

        /**
         * Runs on the main thread before doInBackground, so the progress dialog is showing while
         * the request is in flight.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            dialogServer = ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT)
            dialogServer?.setMessage("Please wait...")
            dialogServer?.setCanceledOnTouchOutside(false)
            dialogServer?.show()
        }

        /**
         * Runs on a pool thread and reads shopRequest's text and the preferences from there.
         */
        override fun doInBackground(vararg params: Void?): JSONObject? {
            val sh = ServiceHandler()
            // Making a request to url and getting response
            val nameValuePairs: MutableList<NameValuePair> = ArrayList()
            val url: String = EndPoints.URL_send_customer_request


            val date = Date()
            // Uses the default locale and time zone with a 24-hour clock, so 2:05:09 pm gives
            // "14:05:09" in the time part.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val currentDateandTime = sdf.format(date)


            nameValuePairs.add(
                BasicNameValuePair(
                    "customer_id", prefs.getString("USERNAME","")
                )
            )
            nameValuePairs.add(
                BasicNameValuePair(
                    "remarks", shopRequest.text.toString()
                )
            )
            nameValuePairs.add(
                BasicNameValuePair(
                    "last_updated_date", currentDateandTime
                )
            )


            // 1 selects a POST request
            val jsonStr: String? = sh.makeServiceCall(
                url,
                1,
                nameValuePairs
            )
            // A null reply and unparseable JSON both return null, and onPostExecute handles either
            // one in its final else branch.
            return if (jsonStr != null) {
                try {
                    JSONObject(jsonStr)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    null
                }
            } else {
                null
            }
        }

        /**
         * Runs on the main thread after doInBackground, so it can touch views and show dialogs.
         */
        override fun onPostExecute(result: JSONObject?) {
            dialogServer?.dismiss()
            if (activity == null) return

            if (result != null) {
                try {
                    // Throws JSONException when "result" is missing, which the catch below
                    // reports; any other value, such as "false", goes to the failure toast.
                    val status = result.getString("result")
                    if (status == "true") {
                        shopRequest.setText("")

                        val alertDialogBuilder = AlertDialog.Builder(
                            activity as DashboardActivity, R.style.myDialog
                        )
                        // Clears the message only on success, so the user can send it again after
                        // a failure.
                        alertDialogBuilder.setMessage("Successfully send to customer service..").setTitle("Customer Request!!")
                            .setCancelable(false)
                            .setPositiveButton("OK"
                            ) { dialog, id -> }

                        val alertDialog = alertDialogBuilder.create()
                        alertDialog.show()

                    } else {
                        Toast.makeText(
                            activity,
                            "Customer request to service center is failed,Please contact service center (PHP)!!",
                            Toast.LENGTH_LONG
                        ).show()

                    }
                } catch (e: JSONException) {
                    Toast.makeText(
                        activity,
                        "Error,  Customer request to service center is failed,Please contact service center (PHP)!! :  " + e.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else {
                Toast.makeText(
                    activity,
                    "Error, Customer request to service center is failed. ",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
