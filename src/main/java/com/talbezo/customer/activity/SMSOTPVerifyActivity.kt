/*
 * Verifies a phone number by generating a six-digit code, sending it through an HTTP SMS gateway,
 * and accepting it either typed by the user or read from the incoming SMS by the SMS Retriever.
 * onCreate reads the number and the follow-up destination from the intent extras, starts the first
 * send and the retriever, and wires the confirm and resend controls. onStart and onStop register
 * and unregister the broadcast receiver that hands codes back through onOTPReceived. A matching
 * code leads to postUpdateMobileNo, which records the number on the server and in shared
 * preferences, then opens the dashboard or runs BackgroundPasswordReset. otpCode is shared state:
 * each send overwrites it, so only the latest code matches.
 */
package com.talbezo.customer.activity

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.auth.api.phone.SmsRetrieverClient
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.talbezo.customer.R
import com.talbezo.customer.custType.EndPoints
import com.talbezo.customer.custType.ServiceHandler
import com.talbezo.customer.interfaces.OTPReceiveListener
import com.talbezo.customer.model.cart.CartResponse
import com.talbezo.customer.utility.AppContants
import com.talbezo.customer.utility.Utils
import com.talbezo.customer.web_service.retrofit.ApiClient
import com.talbezo.customer.web_service.retrofit.ApiInterface

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Implements OTPReceiveListener so MySMSBroadcastReceiver2 can pass a parsed code straight back to
 * this activity.
 */
class SMSOTPVerifyActivity : WesternBaseActivity(), OTPReceiveListener {

    /**
     * Kept as a named reference so the inner AsyncTask can build its dialog on this activity.
     */
    val context = this@SMSOTPVerifyActivity

    private lateinit var etOTP: EditText
    private lateinit var btnConfirm: Button
    private lateinit var tvOTPSentText: TextView
    private lateinit var client: SmsRetrieverClient
    var mobileno = ""
    var countryCode = ""
    var countryNameCode = ""
    /**
     * Chooses what happens after a successful verification; it is compared with
     * AppContants.mTO_DASHBOARD and AppContants.mTO_CHANGE_PASSWORD.
     */
    var to = ""
    /**
     * Written by BackgroundTaskSMS on its worker thread and read by checkOTPAndProceed; it stays
     * null until the first send runs, so no typed string can match before then.
     */
    var otpCode: String? = null
    private lateinit var receiver: MySMSBroadcastReceiver2
    var filter = IntentFilter()
    lateinit var progressDialog: ProgressDialog
    lateinit var prefs: SharedPreferences

    lateinit var tvResend: TextView

    /**
     * Both passwords are filled only on the change-password path and are sent by
     * BackgroundPasswordReset.
     */
    var oldPassword = ""
    var newPassword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sms_otp_verify)
        setupUI(findViewById(R.id.parent))
        // initViews must run before handleEvents, which reads mobileno and tvResend.
        initViews()
        handleEvents()
    }

    private fun handleEvents() {
        client = SmsRetriever.getClient(this)
        // The send starts before the retriever, and each send creates a new task instance because
        // an AsyncTask can be executed only once.
        BackgroundTaskSMS().execute()
        val task = client.startSmsRetriever()
        task.addOnSuccessListener {

        }
        task.addOnFailureListener {

        }
        btnConfirm.setOnClickListener { checkOTPAndProceed(etOTP.text.toString()) }

        // Needs mobileno to have at least three characters, otherwise the index lookup throws; for
        // "5551234567" the text shows "567".
        var lastThreeChars = mobileno[mobileno.length - 3].toString()
        lastThreeChars += mobileno[mobileno.length - 2]
        lastThreeChars += mobileno[mobileno.length - 1]
        tvOTPSentText.text = "OTP has been sent to you on your mobile number ending with ******$lastThreeChars.Please enter it below"

        tvResend.setOnClickListener {
            // The label doubles as the resend gate: it reads "RESEND OTP" only after the countdown
            // ends or after a send that did not get "OK", so presses during the countdown only
            // show a toast.
            if (tvResend.text.toString() == "RESEND OTP")
                BackgroundTaskSMS().execute()
            else
                Utils.toast(applicationContext, "Please wait...")
        }
    }

    private fun createCountDownTimer() {
        // Counts 30 seconds in 1-second ticks, and the label shows whole seconds by integer
        // division; a tick at 29500 ms displays 29.
        var timer = object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvResend.text = "Resend OTP in: ${millisUntilFinished / 1000}"
            }

            override fun onFinish() {
                tvResend.text = "RESEND OTP"
            }

        }
        timer.start()
    }


    private fun checkOTPAndProceed(code: String) {
        // The comparison is exact, so a typed code with spaces or missing digits is rejected.
        if (code == otpCode) {
            postUpdateMobileNo()
        } else
            Toast.makeText(this, "Wrong OTP", Toast.LENGTH_LONG).show()
    }


    private fun initViews() {
        // The same preferences file is reopened by postUpdateMobileNo and by both result handlers,
        // so the keys written there are read here.
        prefs = getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE)
        btnConfirm = findViewById(R.id.btnConfirm)
        etOTP = findViewById(R.id.etOTP)
        tvOTPSentText = findViewById(R.id.tvOTPSentText)
        tvResend = findViewById(R.id.tvResend)
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // The !! operators make every listed extra required; a missing one throws, and the
            // password extras are read only when the destination is the change-password screen.
            mobileno = bundle.getString(AppContants.mMOBILENO)!!
            countryCode = bundle.getString(AppContants.mCOUNTRY_CODE)!!
            countryNameCode = bundle.getString(AppContants.mCOUNTRY_NAME_CODE)!!
            to = bundle.getString(AppContants.mTO)!!
            if (to == AppContants.mTO_CHANGE_PASSWORD) {
                oldPassword = bundle.getString(AppContants.mOLD_PASSWORD)!!
                newPassword = bundle.getString(AppContants.mNEW_PASSWORD)!!
            }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // The receiver is already unregistered once an OTP has been received
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    inner class BackgroundTaskSMS() : AsyncTask<Void, Void, Void>() {
        /**
         * Built when the task is constructed on the main thread, and shown and dismissed around
         * the background send.
         */
        private val pDialog = ProgressDialog(context)
        private var sendResult: String? = null

        override fun onPreExecute() {
            pDialog.setMessage("Sending OTP...please wait...")
            pDialog.setCancelable(false)
            pDialog.show()
            super.onPreExecute()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            try {
                val otpGenerator: SimpleOTPGenerator = SimpleOTPGenerator()
                // Every send replaces the previous code, so a code from an earlier SMS no longer
                // matches.
                otpCode = otpGenerator.random(6)
                val mainUrl = EndPoints.SMS_HOST + "sendurl.aspx?user="

                val encodedUser: String = URLEncoder.encode("YOUR_SMS_USER", "UTF-8")
                val encodedPass: String = URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8")
                val encodedSenderId: String = URLEncoder.encode("YOUR_SENDER_ID", "UTF-8")
                // Country code and number are joined before encoding; with countryCode "+91" and
                // mobileno "9876543210" the parameter becomes "%2B919876543210".
                val encodedMobileNo: String = URLEncoder.encode(countryCode + mobileno, "UTF-8")
                val encodedCountryCode: String = URLEncoder.encode("ALL", "UTF-8")
                // The "<#> " prefix and the trailing hash line are what the SMS Retriever needs to
                // hand this message to the app, and MySMSBroadcastReceiver2 strips exactly this
                // prefix text, so both strings must stay identical.
                val encodedMessage: String = URLEncoder.encode(
                    "<#> Your WIGConnect verification code is: " + otpCode + "\n"
                            + "\n" + "YOUR_APP_HASH", "UTF-8"
                )

                val url = URL(mainUrl
                        + encodedUser + "&pwd=" + encodedPass + "&senderid=" + encodedSenderId
                        + "&mobileno=" + encodedMobileNo
                        + "&msgtext=" + encodedMessage
                        + "&priority=High&CountryCode=" + encodedCountryCode
                        + "")

                val conn: HttpURLConnection = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.allowUserInteraction = false
                conn.instanceFollowRedirects = true

                conn.doOutput = true
                conn.doInput = true
                conn.useCaches = false
                conn.connect()

                // This is the HTTP reason phrase, such as "OK" for status 200, not the response
                // body; onPostExecute tests it.
                sendResult = conn.responseMessage
                val responseMessage = conn.responseMessage
                println(responseMessage)
                conn.disconnect()
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            pDialog.dismiss()
            // Without the gateway's OK no code went out, so it can be sent again at once.
            if (sendResult == "OK") {
                // A successful send blocks resending for the 30-second countdown.
                createCountDownTimer()
            } else tvResend.text = "RESEND OTP"
            super.onPostExecute(aVoid)
        }
    }

    /**
     * Records the verified number on the server, then stores it locally and moves on according to
     * to.
     */
    private fun postUpdateMobileNo() {
        val prefs = getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE)
        val pDialog = ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
        pDialog.setMessage("Updating Mobile No..Please wait...")
        pDialog.setCanceledOnTouchOutside(false)
        pDialog.show()

        val apiService = ApiClient.getClient().create(ApiInterface::class.java)
        // The third argument joins the codes with an underscore; "+91" and "IN" give "+91_IN", the
        // same value later saved under otp_country_name_code.
        val call = apiService.putMobileNo(
            prefs?.getString(
                "USERNAME",
                ""
            ),
            mobileno,
            countryCode + "_" + countryNameCode
        )

        call.enqueue(object : Callback<CartResponse> {
            override fun onResponse(call: Call<CartResponse>, response: Response<CartResponse>) {
                pDialog.dismiss()
                if (response.isSuccessful) {
                    // A successful HTTP response is assumed to carry a body, and its status flag
                    // decides between continuing and showing the server's message.
                    if (response.body()!!.isStatus) {
                        val prefs = getSharedPreferences(
                            "com.westerncustomer",
                            Context.MODE_PRIVATE
                        )
                        val editor = prefs.edit()
                        // These keys, including phone_verified set to "1", record the verified
                        // number for other screens reading this preferences file.
                        editor.putString("otp_verify_mobile_no", mobileno)
                        editor.putString("otp_country_name_code", countryCode + "_" + countryNameCode)
                        editor.putString("phone_verified", "1")
                        editor.apply()

                        // If to matches neither destination, the activity stays open after a
                        // successful update.
                        if (to == AppContants.mTO_DASHBOARD) {
                            val intent = Intent(applicationContext, DashboardActivity::class.java)
                            startActivity(intent)
                            finishAffinity()
                        } else if (to == AppContants.mTO_CHANGE_PASSWORD) {
                            BackgroundPasswordReset().execute()
                        }
                    } else {
                        Toast.makeText(
                            applicationContext,
                            response.body()!!.message,
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                } else {
                    Toast.makeText(applicationContext, response.message(), Toast.LENGTH_SHORT)
                        .show()
                }
            }

            override fun onFailure(call: Call<CartResponse>, t: Throwable) {
                pDialog.dismiss()
                Toast.makeText(applicationContext, t.localizedMessage, Toast.LENGTH_SHORT).show()
            }

        })
    }


    override fun onOTPReceived(otp: String) {
        // Unregistering first stops further SMS deliveries; onStop then hits the
        // already-unregistered case it catches.
        unregisterReceiver(receiver)
        // Only six-character results are auto-filled and checked; anything else is ignored and the
        // user can still type the code.
        if (otp.length == 6) {
            etOTP.setText(otp)
            checkOTPAndProceed(etOTP.text.toString())
        }
    }


    // Registered here to pair with the unregister in onStop.
    override fun onStart() {
        super.onStart()
        // A fresh receiver on each start keeps the reference that onStop unregisters pointing at
        // the registered instance.
        receiver = MySMSBroadcastReceiver2(this)
        filter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
        registerReceiver(receiver, filter)
    }


    // SimpleOTPGenerator class to generate a simple numeric OTP
    class SimpleOTPGenerator {
        /**
         * Builds size decimal digits, each 0 to 9, as text, so leading zeros survive, for example
         * "042917". If the SHA1PRNG provider is missing, the exception is printed and an empty
         * string is returned.
         */
        fun random(size: Int): String {
            val generator = StringBuilder()
            var randomGenerator: SecureRandom? = null
            try {
                randomGenerator = SecureRandom.getInstance("SHA1PRNG")
                for (i in 0 until size) {
                    generator.append(randomGenerator.nextInt(10))
                }
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            }
            return generator.toString()
        }
    }

    /**
     * A nested class rather than an inner one, so it reaches the activity only through the
     * listener passed to its constructor.
     */
    class MySMSBroadcastReceiver2 : BroadcastReceiver {

        val handler: OTPReceiveListener

        constructor(handler: OTPReceiveListener) {
            this.handler = handler
        }

        override fun onReceive(context: Context?, intent: Intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras: Bundle? = intent.extras
                val status: Status = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

                // Only SUCCESS is handled; any other status, such as a timeout, is ignored.
                when (status.statusCode) {
                    CommonStatusCodes.SUCCESS -> {
                        // Get SMS message contents
                        val msg: String = extras!!.get(SmsRetriever.EXTRA_SMS_MESSAGE) as String

                        // The code is the first line left after removing the message prefix
                        var msgFiltered = msg.replace("<#> Your WIGConnect verification code is: ", "")

                        // For the message "<#> … code is: 123456\n\nHASH" the remaining text
                        // splits into "123456", "" and "HASH", and the first piece becomes the
                        // code; dropLastWhile removes trailing empty pieces only.
                        val splitMessage = msgFiltered.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray()
                        var OTP = ""
                        OTP += splitMessage[0]
                        try {
                            // Any exception thrown by the listener is swallowed so it does not
                            // escape onReceive.
                            handler.onOTPReceived(OTP.trim())
                        } catch (e: Exception) {

                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after a successful number update on the change-password path and posts the password
     * change as JSON, returning the parsed reply or null.
     */
    inner class BackgroundPasswordReset : AsyncTask<Void?, Void?, JSONObject?>() {
        override fun onPreExecute() {
            // Stored in the activity field so onPostExecute dismisses this same dialog.
            progressDialog = ProgressDialog(this@SMSOTPVerifyActivity)
            progressDialog.setTitle("Please wait ...")
            progressDialog.setMessage("Password Reset ")
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            progressDialog.setProgress(0)
            progressDialog.setMax(90)
            progressDialog.setCanceledOnTouchOutside(false)
            progressDialog.setCancelable(false)
            progressDialog.show()
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void?): JSONObject? {
            val sh = ServiceHandler()
            val urlPasswordReset = EndPoints.URL_CustomerPasswordReset
            var tempObj: JSONObject? = null
            val tempJson = JSONObject()
            try {
                // customer_id comes from the USERNAME preference, the same value
                // postUpdateMobileNo sends.
                tempJson.put("customer_id", prefs.getString("USERNAME", ""))
                tempJson.put("new_password", newPassword)
                tempJson.put("old_password", oldPassword)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // A null reply or text that is not valid JSON both leave the result null, which
            // onPostExecute reports as a failed reset.
            val jsonStr = sh.makeServiceCallPostRaw(urlPasswordReset, 2, tempJson.toString())
            if (jsonStr != null) {
                try {
                    tempObj = JSONObject(jsonStr)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return tempObj
        }

        override fun onPostExecute(result: JSONObject?) {
            progressDialog.dismiss()
            if (result != null) {
                try {
                    // Status "1" saves the new password and restarts at the dashboard, any other
                    // status goes back; the server message is shown in both cases, and a missing
                    // status or message key falls into the JSONException branch.
                    if (result.getString("status") == "1") {
                        val prefs = getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE)
                        val editor = prefs.edit()
                        editor.putString("PASSWORD", newPassword)
                        editor.apply()
                        val intent = Intent(applicationContext, DashboardActivity::class.java)

                        startActivity(intent)
                        finishAffinity()

                    } else {
                        onBackPressed()
                    }
                    Toast.makeText(applicationContext, result.getString("message"), Toast.LENGTH_LONG).show()
                } catch (e: JSONException) {
                    Toast.makeText(applicationContext, "Error,  Password reset is failed ,please contact service center (PHP)!! :  " + e.message, Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(applicationContext, "Error, Password reset is failed . ", Toast.LENGTH_LONG).show()
            }
        }
    }
}
