/*
 * Collects a mobile number with a country code picker. Once the number passes the length checks
 * and differs from the number stored as already verified, it opens SMSOTPVerifyActivity with the
 * number, country code, country name code and a dashboard target. onCreate binds the views in
 * initViews before handleEvents attaches the listeners that use them.
 */
package com.talbezo.customer.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

import com.hbb20.CountryCodePicker
import com.talbezo.customer.R
import com.talbezo.customer.utility.AppContants
import com.talbezo.customer.utility.Utils

class PhoneVerifyActivity : WesternBaseActivity() {
    lateinit var reg_mobile:EditText
    lateinit var ccp:CountryCodePicker
    lateinit var btnGetOTP:Button
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_verify)

        setupUI(findViewById(R.id.parent));

        initViews()

        handleEvents()
    }

    private fun handleEvents() {
        btnGetOTP.setOnClickListener {
            goToOTPPage()
        }
        reg_mobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A leading zero clears the whole input
                if (s.length >= 1 && s[0].toString() == "0") {
                    // setText fires this watcher again with empty text, and the length check then
                    // stops it from clearing a second time.
                    reg_mobile.setText("")
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun goToOTPPage() {
        // Empty input and lengths outside 5 to 11 characters get the same toast and field error;
        // for example, 4 digits fails, while 5 or 11 digits pass.
        if (reg_mobile.getText().toString().length == 0) {
            Utils.toast(getApplicationContext(),"Mobile Number not valid");
            reg_mobile.error = "Please Fill"
        } else if (reg_mobile.getText().toString().length < 5 ||
            reg_mobile.getText().toString().length > 11
        ) {
            Utils.toast(getApplicationContext(),"Mobile Number not valid");
            reg_mobile.error = "Please Fill"
        } else {
            val prefs = getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE)
            // The typed digits alone, with no country code, are compared against this stored
            // value, and an equal value stops the flow with a toast.
            val mobile_no: String? =
                prefs.getString("otp_verify_mobile_no", "")
            if(mobile_no == reg_mobile.getText().toString()){
                Utils.toast(getApplicationContext(),"This mobile number is already verified.");
            }else{
                val intent = Intent(getApplicationContext(), SMSOTPVerifyActivity::class.java)
                intent.putExtra(AppContants.mMOBILENO, reg_mobile.getText().toString())
                intent.putExtra(AppContants.mCOUNTRY_CODE, ccp.getSelectedCountryCode())
                intent.putExtra(AppContants.mCOUNTRY_NAME_CODE, ccp.getSelectedCountryNameCode())
                intent.putExtra(AppContants.mTO, AppContants.mTO_DASHBOARD)
                startActivity(intent)
            }
        }
    }

    private fun initViews() {
        reg_mobile =findViewById(R.id.reg_mobile)
        ccp =findViewById(R.id.ccp)
        btnGetOTP =findViewById(R.id.btnGetOTP)

    }
}
