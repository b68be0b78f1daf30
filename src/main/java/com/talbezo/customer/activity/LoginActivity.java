/*
 * Shows a customer sign-in form and a registration form on one screen, and switches between them
 * by toggling the visibility of two layouts. Each submit button first checks connectivity and
 * runtime permissions and then validates its fields. It then starts an AsyncTask that calls an
 * endpoint off the main thread and handles the JSON reply on the main thread. Login copies the
 * typed credentials into static fields before its task runs. On success it saves the returned
 * account data to private preferences and starts an HTTPConnection task. Both tasks share the
 * single dialog field for their progress spinner.
 */
package com.talbezo.customer.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.hbb20.CountryCodePicker;
import com.talbezo.customer.R;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.custType.HTTPConnection;
import com.talbezo.customer.custType.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends WesternBaseActivity {
    /**
     * Public static, so these references to this instance's views stay reachable from outside the
     * class and outlive any single method call.
     */
    public static EditText log_username, log_password;
    String db_day_name,flag;
    /**
     * Request code handed to requestPermissions, so the permission result can be told apart from
     * other requests.
     */
    private static final int PERMISSION_ALL = 2;
    LinearLayout login_linear,register_linear;
    /**
     * Shared by both background tasks: each onPreExecute creates a fresh dialog here, and each
     * onPostExecute cancels whatever this field holds at that moment.
     */
    private ProgressDialog dialog;
    TextView log_btn_register,reg_btn_login;
    private EditText reg_username,reg_password,reg_conf_password,reg_mobile,reg_driver,reg_driver_password;
    public static Button log_btn_login;
    Button reg_btn_register;
    CountryCodePicker ccp;
    /**
     * Filled from the login fields on click, so doInBackground reads plain strings instead of
     * touching views from the worker thread; also written to preferences on a successful login.
     */
    public static String username_,password_;
    CheckBox check_show_password,check_show_reg_password;
    /**
     * Stays null if the package lookup below fails; BackgroundLogin reads versionName from it.
     */
    PackageInfo pInfo = null;
    SharedPreferences set;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupUI(findViewById(R.id.parent));
        // Default preferences for this app, distinct from the named file the login result is
        // written to.
        set = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
        log_username = findViewById(R.id.log_username);
        log_password = findViewById(R.id.log_password);
        log_btn_register = findViewById(R.id.log_btn_register);
        reg_btn_login = findViewById(R.id.reg_btn_login);
        reg_btn_register = findViewById(R.id.reg_btn_register);
        login_linear = findViewById(R.id.login_linear);
        register_linear = findViewById(R.id.register_linear);
        reg_username = findViewById(R.id.reg_username);
        reg_password = findViewById(R.id.reg_password);
        reg_conf_password = findViewById(R.id.reg_conf_password);
        reg_mobile = findViewById(R.id.reg_mobile);
        reg_driver = findViewById(R.id.reg_driver);
        reg_driver_password = findViewById(R.id.reg_driver_password);
        ccp = findViewById(R.id.ccp);
        log_btn_login = findViewById(R.id.log_btn_login);
        check_show_password = findViewById(R.id.check_show_password);
        // The password field starts masked; the checkbox listener below swaps the transformation.
        log_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        check_show_reg_password = findViewById(R.id.check_show_reg_password);
        // Empty string when the key has never been stored.
        flag = set.getString("INITIALY","");
        try {
            // Looking up the app's own package; on NameNotFoundException only the stack trace is
            // printed and pInfo keeps its null value.
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        db_day_name = DayName();
        // Asks for missing permissions as soon as the screen opens; the result is ignored here
        // because both buttons check again before acting.
        checkAndRequestPermissions();
        // The register link hides the login layout and shows the registration layout;
        // reg_btn_login does the reverse.
        log_btn_register.setOnClickListener(view -> {
            login_linear.setVisibility(View.GONE);
            register_linear.setVisibility(View.VISIBLE);
        });
        reg_btn_login.setOnClickListener(view -> {
            login_linear.setVisibility(View.VISIBLE);
            register_linear.setVisibility(View.GONE);
        });
        check_show_password.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!isChecked){
                log_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                log_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            // Puts the cursor back at the end of the text after the transformation method is
            // swapped.
            log_password.setSelection(log_password.getText().length());
        });
        check_show_reg_password.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(!isChecked){
                reg_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }else{
                reg_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            reg_password.setSelection(reg_password.getText().length());
        });
        reg_btn_register.setOnClickListener(view -> {
            boolean isConnected = isConnectingToInternet();
            if (!isConnected) {
                Toast.makeText(LoginActivity.this, "Internet Connection not exist", Toast.LENGTH_SHORT).show();
            }else{
                // Requires at least five characters, so "1234" is rejected and "12345" passes; the
                // isEmpty test is covered by the length test.
                if(reg_mobile.getText().toString().isEmpty()||reg_mobile.getText().toString().length()<5){
                    Toast.makeText(LoginActivity.this, "Mobile Number Invalid", Toast.LENGTH_SHORT).show();
                    reg_mobile.setError("Please Fill");
                }else{
                    // If a permission is missing, this call raises the system request and returns
                    // false, and the click then does nothing further; the user has to tap Register
                    // again after granting.
                    boolean isPermissionGranted = checkAndRequestPermissions();
                    if(isPermissionGranted){
                        // Exact empty-string checks, so a field holding only spaces passes here
                        // even though it is trimmed to empty when sent.
                        if((reg_username.getText().toString().equals(""))||(reg_password.getText().toString().equals(""))||(reg_conf_password.getText().toString().equals("")
                        ) ||(reg_driver.getText().toString().equals(""))||(reg_driver_password.getText().toString().equals("") )){
                            Toast.makeText(LoginActivity.this, "Please enter all credentials.", Toast.LENGTH_SHORT).show();
                        }else{
                            // Both passwords are trimmed before comparing, so "abc " and "abc"
                            // count as matching.
                            if(!(reg_password.getText().toString().trim()).equals(reg_conf_password.getText().toString().trim())){
                                Toast.makeText(LoginActivity.this, "Password not matching ,Please enter same password.", Toast.LENGTH_SHORT).show();
                            }else{
                                new BackgroundRegister().execute();
                            }
                        }
                    }
                }
            }
        });
        log_btn_login.setOnClickListener(view -> {
            boolean isConnected = isConnectingToInternet();
            if (!isConnected) {
                Toast.makeText(LoginActivity.this, "Internet Connection not exist", Toast.LENGTH_SHORT).show();
            }else{
                boolean isPermissionGranted = checkAndRequestPermissions();
                if(isPermissionGranted){
                    // Hides the soft keyboard before the progress dialog appears.
                    InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    // Locks the button and both fields against a second submission while the
                    // request runs; they are unlocked immediately on empty input or in
                    // onPostExecute.
                    log_btn_login.setEnabled(false);
                    log_password.setEnabled(false);
                    log_username.setEnabled(false);
                    if((log_username.getText().toString()).equals("") || (log_password.getText().toString()).equals("")){
                        Toast.makeText(LoginActivity.this, "Please enter the all credentials", Toast.LENGTH_SHORT).show();
                        log_btn_login.setEnabled(true);
                        log_username.setEnabled(true);
                        log_password.setEnabled(true);
                    }else {
                        // Untrimmed values are captured here, unlike registration, which trims
                        // every field.
                        username_=log_username.getText().toString();
                        password_=log_password.getText().toString();
                        new BackgroundLogin().execute();
                    }
                }else{
                    Toast.makeText(LoginActivity.this, "Please allow all the permission." , Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Returns true only when both storage and fine location are already granted. Otherwise it
     * requests just the missing ones under PERMISSION_ALL and returns false at once, without
     * waiting for the user's answer.
     */
    private boolean checkAndRequestPermissions() {
        int storage = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int locationPermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]),PERMISSION_ALL);
            return false;
        }
        return true;
    }
    // Maps the current weekday to its day key; unknown names fall back to "day7"
    private String DayName() {
        // "EEEE" gives the full weekday name in the default locale, uppercased to match the cases.
        // A Friday matches none of the cases and gets "day7", and Saturday maps to "day1".
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d).toUpperCase();

        String day_name;

        switch (dayOfTheWeek){
            case "MONDAY" : day_name="day3"; break;
            case "THURSDAY" : day_name="day6"; break;
            case "SUNDAY" : day_name="day2"; break;
            case "SATURDAY" : day_name="day1"; break;
            case "TUESDAY" : day_name="day4"; break;
            case "WEDNESDAY" : day_name="day5"; break;
            default : day_name="day7"; break;
        }
        return day_name;
    }
    /**
     * Tries Wi-Fi, then mobile, then the active network; any one reporting connected returns true,
     * and null info for a type counts as not connected.
     */
    public boolean isConnectingToInternet(){
        ConnectivityManager connectivity = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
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
     * Posts the captured credentials, app version and local timestamp to the login endpoint, and
     * on success stores the returned profile.
     */
    private class BackgroundLogin extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            // Non-cancelable by outside touch, so the user cannot dismiss the spinner while the
            // request is running.
            dialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("Customer Login...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            super.onPreExecute();
        }

        protected JSONObject doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            String url = EndPoints.URL_LOGIN;
            Date currentTime = new Date();
            // 24-hour timestamp of the attempt, sent as last_updated_date.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDate = format.format(currentTime);
            params.add(new BasicNameValuePair("customer_id", username_));
            params.add(new BasicNameValuePair("password", password_));
            // The version name is parsed as a double and printed back, so "2.5" is sent as "2.5"
            // and "3" as "3.0".
            params.add(new BasicNameValuePair("version_key",""+Double.valueOf(pInfo.versionName)));
            params.add(new BasicNameValuePair("last_updated_date", currentDate));
            try {
                // A null reply or any exception thrown by the call or by JSON parsing makes this
                // return null, which onPostExecute reports as a failed login.
                String jsonString = sh.makeServiceCall(url, 1, params);
                if (jsonString != null) {
                    return new JSONObject(jsonString);
                }
            } catch (Exception ignored) {
            }
            return null;
        }

        protected void onPostExecute(JSONObject jsonObject) {
            // The inputs are unlocked before the reply is inspected, so they are usable again on
            // every outcome.
            log_btn_login.setEnabled(true);
            log_username.setEnabled(true);
            log_password.setEnabled(true);
            if(jsonObject == null) {
                dialog.cancel();
                Toast.makeText(LoginActivity.this, "Failed to Login,Please contact with service center", Toast.LENGTH_LONG).show();
            }else {
                try {
                    // "user_exist" must be present and boolean; a missing key or a missing arrData
                    // field throws JSONException, which the catch below shows in a toast.
                    boolean status = jsonObject.getBoolean("user_exist");
                    if (status) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("arrData");
                        String company_ = jsonObject1.getString("company_");
                        String company_id = jsonObject1.getString("company_id");
                        String name_ = jsonObject1.getString("name");
                        String country_id = jsonObject1.getString("country_id");
                        String otp_verify_mobile_no = jsonObject1.getString("otp_verify_mobile_no");
                        String otp_country_name_code = jsonObject1.getString("otp_country_name_code");
                        String otp_verification_required = jsonObject1.getString("is_otp");
                        // A named private preferences file, separate from the default preferences
                        // used in onCreate; the typed username and password are saved alongside
                        // the profile.
                        SharedPreferences preferences = LoginActivity.this.getSharedPreferences("com.westerncustomer", LoginActivity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("USERNAME", username_);
                        editor.putString("PASSWORD", password_);
                        editor.putString("NAME", name_);
                        editor.putString("company", company_);
                        editor.putString("company_id", company_id);
                        editor.putString("country_id", country_id);
                        editor.putString("otp_verify_mobile_no", otp_verify_mobile_no);
                        editor.putString("otp_country_name_code", otp_country_name_code);
                        editor.putString("otp_verification_required", otp_verification_required);
                        // phone_verified is cleared only when the server returns no OTP mobile
                        // number; otherwise any stored value is left as it is.
                        if(otp_verify_mobile_no.isEmpty()){
                            editor.putString("phone_verified","");
                        }
                        // apply writes asynchronously, so the values are already visible in memory
                        // to HTTPConnection even before the write reaches disk.
                        editor.apply();
                        // executeOnExecutor with the thread pool lets this task run in parallel;
                        // from API 11, plain execute runs AsyncTasks one at a time.
                        HTTPConnection httpConnection = new HTTPConnection(LoginActivity.this, "log_btn_login");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            httpConnection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            httpConnection.execute();
                        }
                    } else {
                        // The user cannot back out of this dialog; OK with a null listener just
                        // dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.myDialog);
                        builder.setMessage("User name and Password not matching.Please contact with service team")
                                .setTitle("Login Failed")
                                .setCancelable(false)
                                .setPositiveButton("OK", null);
                        builder.show();
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "Login Failed,Please contact with service center : " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Reached after success, a server rejection or a caught exception, so the spinner
                // always closes once a reply object exists.
                dialog.cancel();
            }
        }
    }
    /**
     * Sends the registration form as a raw JSON body and, on success, clears the form and returns
     * the user to the login layout.
     */
    private class BackgroundRegister extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(LoginActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog.setMessage("Customer Register...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            super.onPreExecute();
        }

        protected JSONObject doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String url = EndPoints.URL_Register;
            Date currentTime = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDate = format.format(currentTime);
            // Every value is trimmed before it is placed in the body; a failure to build the body
            // is swallowed, and whatever was put so far is still sent.
            JSONObject postbody = new JSONObject();
            try {
                postbody.put("customer_id" ,reg_username.getText().toString().trim());
                postbody.put("password" ,reg_password.getText().toString().trim());
                postbody.put("mobile",reg_mobile.getText().toString().trim());
                postbody.put("emp_id" ,reg_driver.getText().toString().trim());
                postbody.put("emp_password" ,reg_driver_password.getText().toString().trim());
                postbody.put("created_date", currentDate);
            } catch (Exception ignore) {}
            try {
                // Unlike login, which sends form pairs, this posts the JSON text itself; a null
                // reply or a parse failure returns null.
                String jsonString = sh.makeServiceCallPostRaw(url, 2, postbody.toString());
                if (jsonString != null) {
                    return new JSONObject(jsonString);
                }
            } catch (Exception e) {
                return null;
            }
            return null;
        }
        protected void onPostExecute(JSONObject jsonObject) {
            if(jsonObject == null) {
                dialog.cancel();
                Toast.makeText(LoginActivity.this, "Customer Registration Failed.", Toast.LENGTH_LONG).show();
            }else{
                try {
                    // Compared as a string, so a server status of numeric 1 or string "1" both
                    // count as success, because getString converts numbers to text.
                    String status = jsonObject.getString("status");
                    if(status.equalsIgnoreCase("1")){
                        // Empties every registration field so the next registration starts blank.
                        reg_username.setText("");
                        reg_password.setText("");
                        reg_conf_password.setText("");
                        reg_mobile.setText("");
                        reg_driver.setText("");
                        reg_driver_password.setText("");
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.myDialog);
                        builder.setMessage("Successfully Registered. Please login with same user name and password for further process.")
                                .setTitle("Customer Registration")
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialogInterface, i) -> {
                                    // OK switches back to the login layout so the user can sign in
                                    // with the new account.
                                    login_linear.setVisibility(View.VISIBLE);
                                    register_linear.setVisibility(View.GONE);
                                });
                        builder.show();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this, R.style.myDialog);
                        // Shows the server's own message; if "message" is missing, the
                        // JSONException lands in the toast below.
                        builder.setMessage(jsonObject.getString("message"))
                                .setTitle("Customer Registration Failed")
                                .setCancelable(false)
                                .setPositiveButton("OK", null);
                        builder.show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "Customer Registration Failed."+e.getMessage(), Toast.LENGTH_LONG).show();
                }
                dialog.cancel();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Terminates the whole process after the normal back handling, instead of only finishing
        // the activity.
        System.exit(0);
    }
}
