/*
 * Lets a signed-in user change their password. onCreate builds the screen and wires the listeners,
 * and the save handler checks the three fields against the password kept in shared preferences.
 * When the stored OTP flag is "1", the old and new passwords are handed to SMSOTPVerifyActivity;
 * otherwise BackgroundPasswordReset posts them to the server. That task reads the same preferences
 * and text fields as the activity. On a status of "1" it stores the new password and opens
 * DashboardActivity, finishing the activities beneath it in the task.
 */
package com.talbezo.customer.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talbezo.customer.R;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.custType.ServiceHandler;
import com.talbezo.customer.utility.AppContants;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends WesternBaseActivity {
    EditText  etOldPassword,etNewPassword,etConfirmNewPassword;
    Button btnSave;
    CheckBox cbShowPassword;
    ImageView backbutton;
    /**
     * Read by the validation, the OTP extras and the background request. It is assigned in
     * onCreate before handleEvents, so no listener sees it as null.
     */
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupUI(findViewById(R.id.parent));
        // This store name must match the one onPostExecute writes to, so the saved new password is
        // what the next old-password check compares against.
        prefs = getSharedPreferences("com.westerncustomer", MODE_PRIVATE);
        initViews();
        handleEvents();
    }

    private void handleEvents() {
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and only the first failing one shows its toast. With no
                // stored password the default "" matches only a blank entry, which then fails the
                // empty-field check.
                if (!etOldPassword.getText().toString().trim().equals(prefs.getString("PASSWORD", ""))) {
                    Toast.makeText(getApplicationContext(), "Old Password is wrong"   , Toast.LENGTH_SHORT).show();
                }
                else if(etOldPassword.getText().toString().trim().equals("") || etNewPassword.getText().toString().trim().equals("") ||etConfirmNewPassword.getText().toString().trim().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please enter all credentials."   , Toast.LENGTH_SHORT).show();

                }
                else if(!etNewPassword.getText().toString().trim().equals(etConfirmNewPassword.getText().toString().trim()))
                {
                Toast.makeText(getApplicationContext(), "Password not matching ,Please enter same password."   , Toast.LENGTH_SHORT).show();

                } else if (etOldPassword.getText().toString().trim().equals(etConfirmNewPassword.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "Old Password and New Password must be different"   , Toast.LENGTH_SHORT).show();

                } else
                {
                    if(!isConnectingToInternet())
                    { Toast.makeText(getApplicationContext(), "Internet Connection not exist"   , Toast.LENGTH_SHORT).show();
                    }
                    else {
                        //If 2 step OTP verification mode is Enabled
                        if (prefs.getString("otp_verification_required", "").equals("1")) {
                            // The stored value must contain an underscore: "A_B" yields "A" as the
                            // country code and "B" as the name code, while a value with no
                            // underscore makes index 1 throw ArrayIndexOutOfBoundsException.
                            String countryCode = prefs.getString("otp_country_name_code", "");

                            Intent intent = new Intent(getApplicationContext(), SMSOTPVerifyActivity.class);

                            intent.putExtra(AppContants.mMOBILENO, prefs.getString("otp_verify_mobile_no", ""));

                            intent.putExtra(AppContants.mCOUNTRY_CODE,countryCode.split("_")[0]);
                            intent.putExtra(AppContants.mCOUNTRY_NAME_CODE,countryCode.split("_")[1]);

                            intent.putExtra(AppContants.mTO, AppContants.mTO_CHANGE_PASSWORD);
                            // The raw text is passed on, including any surrounding spaces, even
                            // though the checks above compared trimmed text.
                            intent.putExtra(AppContants.mOLD_PASSWORD, etOldPassword.getText().toString());
                            intent.putExtra(AppContants.mNEW_PASSWORD, etNewPassword.getText().toString());
                            startActivity(intent);
                        } else {
                            //Reset the password directly on the server
                            new BackgroundPasswordReset().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });

        // The toggle changes only the old and new fields, so the confirm field keeps whatever
        // transformation the layout gives it.
        cbShowPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(!b)
                {
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                else
                {
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of each field.
                etOldPassword.setSelection(etOldPassword.getText().length());
                etNewPassword.setSelection(etNewPassword.getText().length());
            }
        });
    }
    private void initViews() {
        backbutton=findViewById(R.id.backbutton);
        etOldPassword =findViewById(R.id.etOldPassword);
        etNewPassword =findViewById(R.id.etNewPassword);
        etConfirmNewPassword =findViewById(R.id.etConfirmNewPassword);
        btnSave=findViewById(R.id.btnSave);
        cbShowPassword=findViewById(R.id.cbShowPassword);

    }

    /**
     * Tries Wi-Fi, then mobile, then the active network, and returns true at the first connected
     * one. It returns false when every lookup is null or disconnected.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi != null)
            if (wifi.isConnected())
                return true;
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobile != null)
            if (mobile.isConnected())
                return true;
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null)
            if (activeNetwork.isConnected())
                return true;
        return false;
    }

    /**
     * As an inner class it reads prefs and the EditText fields of the enclosing activity directly,
     * both when building the request and when handling the reply.
     */
    private class BackgroundPasswordReset extends AsyncTask<Void, Void, JSONObject> {
        ProgressDialog progressDialog;

        @Override
        protected JSONObject doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            String url = EndPoints.URL_CustomerPasswordReset;
            JSONObject jso = new JSONObject();
            try {
                // The customer id sent to the server is the "USERNAME" preference, or an empty
                // string when none is stored.
                jso.put("customer_id",prefs.getString("USERNAME", "") );
                jso.put("new_password",etNewPassword.getText().toString());
                jso.put("old_password",etOldPassword.getText().toString());

            } catch (JSONException je) {
                // A failed put is only logged, so any later keys are left out and the request is
                // still sent.
                je.printStackTrace();
            }

            // A null response and an unparsable body both end with null, which onPostExecute
            // reports as a generic failure.
            String jsonStr = sh.makeServiceCallPostRaw(url, 2,jso.toString());
            if (jsonStr != null) {
                try {
                    return new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ChangePasswordActivity.this);
            progressDialog.setTitle("Please wait ...");
            progressDialog.setMessage("Password Reset ");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(90);
            progressDialog.setCanceledOnTouchOutside(false);
            // With cancelling disabled the dialog stays up until onPostExecute dismisses it, so
            // the user cannot start a second reset meanwhile.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObj) {
            super.onPostExecute(jsonObj);
            progressDialog.dismiss();
            if (jsonObj != null) {
                try {
                    // getString throws JSONException when "status" is missing, which lands in the
                    // catch below rather than in the else branch.
                    if(jsonObj.getString("status").equals("1"))
                    {
                        // Saving the new password keeps the locally stored copy in step with the
                        // server for the next old-password check.
                        SharedPreferences.Editor editor = getSharedPreferences("com.westerncustomer", MODE_PRIVATE).edit();
                        editor.putString("PASSWORD", etNewPassword.getText().toString());
                        editor.apply();
                        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                         startActivity(intent);
                         finishAffinity();
                    }
                    else {
                        // Any status other than "1" leaves the screen. The server message below is
                        // still shown in both branches.
                        onBackPressed();
        }
                    Toast.makeText(getApplicationContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    // Reached when "status" or "message" is missing from the reply. The exception
                    // text is appended to the toast.
                    Toast.makeText(getApplicationContext(), "Error,  Password reset is failed ,please contact service center (PHP)!! :  " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                }
            } else {
                // Reached when doInBackground returned null because no body arrived or it was not
                // valid JSON.
                Toast.makeText(getApplicationContext(), "Error, Password reset is failed . ", Toast.LENGTH_LONG).show();
            }
        }
    }


}
