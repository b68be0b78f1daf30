/*
 * Shows a customer's profile and lets them change their password, both through background network
 * calls. When the view is created, the fragment reads the stored customer id from private
 * preferences, binds the text views and starts a task that fetches the profile and fills the views
 * in onPostExecute. Tapping the reset link opens a dialog. Its OK handler copies the three typed
 * passwords into fields, checks them and, if a network is connected, starts a second task that
 * sends the id with the old and new passwords. Both tasks use the progressDialog field and
 * common_id, and the reset task also reads the password fields, so these must be set before it
 * starts.
 */
package com.talbezo.customer.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.talbezo.customer.R;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.custType.ServiceHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setupUI from the base class is applied to the layout's parent view. The password fields are
 * written only by the reset dialog's OK handler.
 */
public class ProfileFragment extends WesternBaseFragment {
    View rootView;
    ImageView backbutton;
    TextView cust_name, cust_id, cust_area, cust_mobile, cust_email;
    TextView reset_password;
    /**
     * Customer id read from the USERNAME preference. It is an empty string when nothing is stored,
     * and is then sent to the server unchanged.
     */
    String common_id;
    /**
     * Each task's onPreExecute stores a new dialog here, and its onPostExecute dismisses whichever
     * dialog is stored at that moment.
     */
    private ProgressDialog progressDialog;
    BackgroundCustomerProfile customer_profile;
    /**
     * Written on the main thread by the dialog's OK handler and read later by
     * BackgroundPasswordReset in both doInBackground and onPostExecute.
     */
    String old_password, new_password, new_password_confirm;
    /**
     * Opened in onCreateView. The reset task writes the new password back here when the server
     * reports success.
     */
    SharedPreferences prefs;
    BackgroundPasswordReset customer_password_reset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_profile, container, false);
        setupUI(rootView.findViewById(R.id.parent));
        // Preferences are looked up by file name. A missing USERNAME key leaves common_id as an
        // empty string.
        prefs = getActivity().getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE);
        common_id = prefs.getString("USERNAME", "");
        backbutton = rootView.findViewById(R.id.backbutton);
        cust_name = rootView.findViewById(R.id.cust_name);
        cust_id = rootView.findViewById(R.id.cust_id);
        cust_area = rootView.findViewById(R.id.cust_area);
        cust_mobile = rootView.findViewById(R.id.cust_mobile);
        cust_email = rootView.findViewById(R.id.cust_email);
        reset_password = rootView.findViewById(R.id.reset_password);
        // The profile load starts each time the view is created, with no connectivity check,
        // unlike the password reset.
        customer_profile = new BackgroundCustomerProfile();
        // On API 11 and above the task runs on the thread pool, so it can overlap other
        // AsyncTasks. Older releases use plain execute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            customer_profile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            customer_profile.execute();
        }
        backbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });
        reset_password.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Per the dialog library, passing true to customView wraps the reset layout in a
                // scroll view.
                MaterialDialog dialog_details = new MaterialDialog.Builder(getActivity())
                        .title("Reset Password")
                        .positiveText("OK")
                        .backgroundColorRes(R.color.white)
                        .titleColorRes(R.color.black)
                        .customView(R.layout.dialog_reset_password, true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The three boxes are read from the dialog's custom view and kept
                                // in fields so the background task can read them after this
                                // callback returns.
                                old_password = ((TextInputEditText)dialog.findViewById(R.id.old_password)).getText().toString();
                                new_password = ((TextInputEditText)dialog.findViewById(R.id.new_password)).getText().toString();
                                new_password_confirm = ((TextInputEditText)dialog.findViewById(R.id.new_password_confirm)).getText().toString();
                                // Blank or whitespace-only input in any box stops here with a
                                // toast. For example, "  " trims to "" and is rejected.
                                if(old_password.trim().equals("") || new_password.trim().equals("") || new_password_confirm.trim().equals("")){
                                    Toast.makeText(getActivity(), "Please enter the all credentials.", Toast.LENGTH_SHORT).show();
                                }else{
                                    // The check compares trimmed text, so "abc " and "abc" match.
                                    // The trimmed form is also what gets sent and saved.
                                    if(new_password.trim().equals(new_password_confirm.trim())){

                                        // If no network is connected, no task is created and only
                                        // a toast appears.
                                        if(isConnectingToInternet()) {
                                            // A new task is created on each tap because an
                                            // AsyncTask instance can be executed only once.
                                            customer_password_reset = new BackgroundPasswordReset();
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                                customer_password_reset.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            } else {
                                                customer_password_reset.execute();
                                            }
                                        }
                                        else{
                                            Toast.makeText(getActivity(), "Internet Connection not exist", Toast.LENGTH_SHORT).show();
                                        }


                                    }else{
                                        Toast.makeText(getActivity(), "Password not matching ,Please enter same password.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }).build();
                dialog_details.show();
            }
        });
        return rootView;
    }
    // Checks Wi-Fi, then mobile, then the active network.
    public boolean isConnectingToInternet() {
        // The result is true as soon as any checked network reports connected. That says a link
        // exists, not that the server answers.
        ConnectivityManager connectivity = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiInfo != null && wifiInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileInfo != null && mobileInfo.isConnected()) {
            return true;
        }
        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        return activeInfo != null && activeInfo.isConnected();
    }
    /**
     * Sends the password change and shows the server's message. It relies on the dialog handler
     * having set all three password fields first.
     */
    public class BackgroundPasswordReset extends AsyncTask<Void, Void, JSONObject>{

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by back or outside touches, so the user waits for
            // onPostExecute. The bar stays at 0 of 90 because no progress is ever published.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please wait ...");
            progressDialog.setMessage("Password Reset ");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(90);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            ServiceHandler service = new ServiceHandler();
            String url = EndPoints.URL_CustomerPasswordReset;
            // The body carries customer_id, new_password and old_password, with both passwords
            // trimmed to match the dialog check.
            JSONObject jsobj = new JSONObject();
            try {
                jsobj.put("customer_id",common_id);
                jsobj.put("new_password",new_password.trim());
                jsobj.put("old_password",old_password.trim() );

            }catch (JSONException e){
                e.printStackTrace();
            }
            // The raw response text or null is passed on. Null and unparsable text both end as a
            // null result, which onPostExecute reports as a generic failure.
            String json = service.makeServiceCallPostRaw(url, 2,jsobj.toString());
            if (json != null) {
                try {
                    return new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            // The new password is kept and shown even when the user has left the screen.
            if(jsonObject != null){
                try{
                    // status is compared as the string "1". Because getString turns a numeric 1
                    // into "1", either form counts as success. A missing status or message key
                    // throws and is handled by the catch.
                    if(jsonObject.getString("status").equals("1")){
                        SharedPreferences.Editor editor = prefs.edit();
                        // The saved PASSWORD is overwritten only on success, so a failed reset
                        // keeps the previous value.
                        editor.putString("PASSWORD",new_password.trim());
                        editor.apply();
                    }
                    // The server's message is shown for both success and failure. It uses the
                    // dialog's context rather than getActivity().
                    Toast.makeText(progressDialog.getContext(),jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                }catch (JSONException e){
                    Toast.makeText(progressDialog.getContext(), "Error,  Password reset is failed ,please contact service center (PHP)!! :  " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(progressDialog.getContext(), "Error, Password reset is failed . ", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Fetches the profile for common_id and fills the name, id, area, mobile and email views.
     */
    public class BackgroundCustomerProfile extends AsyncTask<Void, Void, JSONObject>{

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please wait ...");
            progressDialog.setMessage("Customer Profile ");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(90);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            ServiceHandler service = new ServiceHandler();
            // The id is sent as a single name-value pair, unlike the JSON body the reset task
            // sends.
            List<NameValuePair> parameters = new ArrayList<>();
            String url = EndPoints.URL_CustomerPrfile;
            parameters.add(new BasicNameValuePair("customer_id",common_id));
            // Returns the response text or null. Either a null or an unparsable body gives a null
            // result.
            String json = service.makeServiceCall(url, 1,parameters);
            if (json != null) {
                try {
                    return new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            // Nothing is shown once the user has left the screen.
            if (getActivity() == null) return;
            // A null result means no response or a body that was not a JSON object. It gets the
            // generic failure toast.
            if(jsonObject != null){
                try{
                    // Success means the string "true" in result. A JSON boolean true also passes
                    // because getString converts it. Any missing key, including a field inside
                    // arrCustomerData, throws before any view is updated, and the exception text
                    // is shown.
                    if(jsonObject.getString("result").equals("true")){
                        JSONObject customerData = jsonObject.getJSONObject("arrCustomerData");
                        String name = customerData.getString("name");
                        String area = customerData.getString("area");
                        String mobile = customerData.getString("mobile");
                        String email = customerData.getString("email_id");
                        cust_name.setText(name);
                        // The id shown is the stored common_id, not a value taken from the
                        // response.
                        cust_id.setText(common_id);
                        cust_area.setText(area);
                        cust_mobile.setText(mobile);
                        cust_email.setText(email);
                    }else{
                        // A result other than "true" leaves the views as they are and only shows
                        // this toast.
                        Toast.makeText(getActivity(),"Customer profile collection failed,Please contact service center (PHP)!!", Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e){
                    Toast.makeText(getActivity(), "Error,  Customer profile collection failed,Please contact service center (PHP)!! :  " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getActivity(), "Error, Customer profile collection failed. ", Toast.LENGTH_LONG).show();
            }
        }
    }
}
