/*
 * Downloads semicolon-delimited text files over HTTP in the background and parses each line into a
 * string array. It collects the rows into one list of lists, stores them through the database
 * helper, and then routes the user based on the outcome. The constructor reads paired company
 * names and ids from a private preference file. doInBackground fetches a defect-code file into
 * slot 0 and one ARTMS file per parent company into slot 1, and drives a horizontal progress
 * dialog through increment. onPostExecute inserts the rows and records status in the default
 * preferences; on the login path it starts BackgroundTaskSendToken, whose reply leads to
 * setAfterSuceess or errorOcuured. The context must be an Activity, because every UI call casts
 * it.
 */
package com.talbezo.customer.custType;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.talbezo.customer.DataBase.DataBaseHelper;
import com.talbezo.customer.MyApp;
import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.LoginActivity;
import com.talbezo.customer.activity.PhoneVerifyActivity;
import com.talbezo.customer.activity.SMSOTPVerifyActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.customer.pushnotification.SharedPrefManager;
import com.talbezo.customer.utility.AppContants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class HTTPConnection extends AsyncTask<Void, Void, String> {

    private Context                context;
    private ProgressDialog         dialog;
    /**
     * Holds "no" after each successful read; doInBackground returns it, and onPostExecute treats
     * only "error" as a failed download.
     */
    private String                 error              = "no";
    /**
     * Slot 0 receives defect-code rows and slot 1 accumulates ARTMS rows from every company, each
     * with its company id appended; the whole structure goes to insertTransaction.
     */
    private List<List<String[]>>   finalList          = new ArrayList<List<String[]>>();
    /**
     * "log_btn_login" selects the login path and any other value selects the dashboard-refresh
     * path; it must be non-null by onPostExecute, which calls login.equals on it.
     */
    private String                 login              = null;

    /**
     * Exception text plus the last requested URL, appended to the failure toast.
     */
    private String                 message            = "";

    MyApp                          globalVariable;

    private SharedPreferences      register;
    SharedPreferences              prefs;
    private Date                   today;
    private DateFormat             dateFormat;
    private int                    progressValue      = 0;
    /**
     * Records the URL of the request in progress so a failure message can name it.
     */
    private String                 fullepath_         = "";
    private ProgressDialog        progressDialog;


    private List<String>           parent_company_arr;
    private List<String>           company_array;

    private String                 common_id;


    /**
     * Reads comma-separated company names and ids that are paired by position, e.g. company "A,B"
     * with company_id "10,20" fetches A's file tagged 10 and B's tagged 20.
     */
    public HTTPConnection(Context context, String login) {
        this.context = context;
        this.login = login;
        globalVariable = ((MyApp) context.getApplicationContext());
        register = PreferenceManager.getDefaultSharedPreferences(this.context);
        prefs = this.context.getSharedPreferences("com.westerncustomer",Context.MODE_PRIVATE);
        String parent_company      = prefs.getString("company", "");
        String company_arr         = prefs.getString("company_id", "");
        common_id                  = prefs.getString("USERNAME", "");


        // Splitting an empty string yields one empty element, so these lists never have size 0 and
        // the company loop runs at least once.
        parent_company_arr          = Arrays.asList(parent_company.split(","));
        company_array               = Arrays.asList(company_arr.split(","));

    }

    @Override
    protected void onPreExecute() {


        // Permits all operations under this thread's StrictMode policy.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        if (this.login != null) {
            if (this.login.equals("log_btn_login")) {

            }

        }
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                dialog = new ProgressDialog(context);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.setTitle("Please wait ...");
                dialog.setMessage("Reading data from the server...");
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setProgress(0);
                dialog.setMax(100);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();
                // Resets progress so every run counts up from zero.
                progressValue = 0;
            }

        });

        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg) {

        try {


           // Company id "0" keeps rows exactly as split, and listIndex 0 makes this fetch create
           // slot 0 before any company rows can go into slot 1.
           error =  readContentFromFilePathHttp(EndPoints.FTP_HOST + "SERVICE/DefectCode.txt", "0", 0);

           progressValue = progressValue + 10;
           increment(progressValue);


            if (parent_company_arr.size() > 0) {

                // Walks company_array in step with the names; if it holds fewer entries, get
                // throws and the catch below returns "error".
                int indexofCompany = 0;
                for (String getParentCompany : parent_company_arr) {

                    String getCompanyId = company_array.get(indexofCompany);

                    error =  readContentFromFilePathHttp(
                            EndPoints.FTP_HOST + "MERCHANDISERS/" +getParentCompany + "/ARTMS.txt", getCompanyId,
                            1);


                    // Integer division spreads 80 points over the companies, e.g. three companies
                    // add 26 each, so 10 + 78 = 88; one company brings the total to 90.
                    progressValue = progressValue + 80/parent_company_arr.size();
                    increment(progressValue);


                    indexofCompany++;
                }
            }
        } catch (Exception e) {
            // Any failure in any fetch aborts the rest and reports through the "error" sentinel.
            message = e.toString() + "\n" + fullepath_;
            return "error";
        }
        // Each completed read sets error to "no", so a full pass returns "no".
        return error;
    }

    /**
     * Posts to the UI thread because the dialog is only touched there; the value is captured as
     * final for the Runnable.
     */
    private void increment(final int value) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dialog.setProgress(value);

            }
        });

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // "error" comes only from the catch block in doInBackground.
            if (result.equals("error")) {
                dialog.dismiss();
                Toast.makeText(context, "Error Occured :Server busy, please try again." + message,
                        Toast.LENGTH_LONG).show();

                // Flags the failed download in the default preferences.
                SharedPreferences.Editor editor = register.edit();
                editor.putString("ERRORFTP", "yes");
                editor.apply();

                if (login.equals("log_btn_login")) {
                    LoginActivity.log_btn_login.setEnabled(true);
                    LoginActivity.log_password.setEnabled(true);

                } else {
                    DashboardActivity.btnrefersh.setAnimation(null);

                }
            } else {


                // insertTransaction returns "no" on success; any other string is treated as an
                // error description and shown below.
                String updateTransaction = SplashScreenActivity.dbHelper.insertTransaction(finalList);


                // Sets progress to 80 just before the dialog is dismissed.
                progressValue = 80;
                increment(progressValue);
                dialog.dismiss();

                SharedPreferences.Editor editor = register.edit();

                if (updateTransaction.equals("no")) {

                    today =new Date();
                    dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                    // LASTUPDATED uses the locale's default date-time format, not the MM/dd/yyyy
                    // pattern built just above.
                    editor.putString("LASTUPDATED",
                            DateFormat.getDateTimeInstance().format(new Date()));

                    editor.commit();
                    if (login.equals("log_btn_login")) {
                        // On the login path the credentials are stored first; setAfterSuceess runs
                        // only after the token task reports success.
                        editor.putString("USERNAME",LoginActivity.username_);
                        editor.putString("PASSWORD", LoginActivity.password_);
                        editor.commit();

                        BackgroundTaskSendToken backTaskSendToken = new BackgroundTaskSendToken();
                        // From API 11 the token task runs on the thread pool instead of the
                        // default serial executor.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                            backTaskSendToken.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            backTaskSendToken.execute();
                        }

                    } else {
                        DashboardActivity.btnrefersh.setAnimation(null);
                        Toast.makeText(context, "Successfully updated", Toast.LENGTH_LONG).show();
                        // Routing: when OTP is required ("1"), the phone is unverified and the app
                        // is not in testing mode, go to phone entry if no number is stored,
                        // otherwise to SMS OTP; every other case opens the dashboard.
                        if (prefs.getString("otp_verification_required","").equals("1")) {
                            if (prefs.getString("phone_verified", "").equals("") && !globalVariable.isTesting()){
                                if (prefs.getString("otp_verify_mobile_no","").equals("")) {
                                    Intent i = new Intent(context, PhoneVerifyActivity.class);
                                    context.startActivity(i);
                                } else{
                                    // The stored code is split on "_", e.g. "44_GB" gives "44" and
                                    // "GB"; a value without "_" makes index 1 throw, which the
                                    // outer catch reports as a toast.
                                    String[] getMobileBreak = prefs.getString("otp_country_name_code","").split("_");
                                    Intent i = new Intent(context, SMSOTPVerifyActivity.class);
                                    i.putExtra(AppContants.mMOBILENO,prefs.getString("otp_verify_mobile_no",""));
                                    i.putExtra(AppContants.mCOUNTRY_CODE,getMobileBreak[0]);
                                    i.putExtra(AppContants.mCOUNTRY_NAME_CODE,getMobileBreak[1]);
                                    i.putExtra(AppContants.mTO,AppContants.mTO_DASHBOARD);
                                    context.startActivity(i);
                                }
                            } else {
                                context.startActivity(new Intent(context, DashboardActivity.class));
                            }
                        }else {
                            Intent intent = new Intent(context, DashboardActivity.class);
                            context.startActivity(intent);
                        }
                        ((DashboardActivity) context).finishAffinity();
                    }

                } else {
                    // Shows the string returned by insertTransaction and marks the download as
                    // failed.
                    Toast.makeText(context, "Server Data Error:Contact SAP Team : " + updateTransaction,
                            Toast.LENGTH_LONG).show();
                    editor.putString("ERRORFTP", "yes");
                    editor.commit();

                    if (login.equals("log_btn_login")) {
                        LoginActivity.log_btn_login.setEnabled(true);
                        LoginActivity.log_password.setEnabled(true);

                    } else {
                        DashboardActivity.btnrefersh.setAnimation(null);
                    }

                }
            }
        } catch (Exception e) {

            // Any exception during post-processing shows its message, closes the dialog and
            // re-enables the control for the current path.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            dialog.dismiss();
            if (login.equals("log_btn_login")) {

                LoginActivity.log_btn_login.setEnabled(true);
                LoginActivity.log_password.setEnabled(true);


            } else {
                DashboardActivity.btnrefersh.setAnimation(null);

            }
        }

    }

    /**
     * Copies into an array one element longer and puts the new element last, e.g. ["a","b"] plus
     * "7" gives ["a","b","7"].
     */
    private static <T> T[] append(T[] arr, T element) {
        final int N = arr.length;
        arr = Arrays.copyOf(arr, N + 1);
        arr[N] = element;
        return arr;
    }

    /**
     * Fetches the URL with a Basic authorization header and returns "no" on completion. A 404
     * yields an empty slot; any other status has its body read as data, each line split on ";",
     * with the company id appended unless it is "0". Network and read errors propagate to
     * doInBackground.
     */
    private String readContentFromFilePathHttp(String getfullepath, String getCompanyId, int listIndex) throws Exception {

        fullepath_ = getfullepath;

        HttpClient httpClient = new DefaultHttpClient();
        // The parent context ignores writes and returns null for every lookup, so attributes
        // resolve only in the local context.
        HttpContext localContext = new BasicHttpContext(new HttpContext() {
            @Override
            public Object getAttribute(String id) {
                return null;
            }

            @Override
            public Object removeAttribute(String id) {
                return null;
            }

            @Override
            public void setAttribute(String id, Object obj) {
            }
        });

        HttpGet httpGet = new HttpGet(getfullepath);
        httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("FTP_USERNAME", "FTP_PASSWORD"), "UTF-8", false));
        HttpResponse response = httpClient.execute(httpGet, localContext);
        if (response.getStatusLine().getStatusCode() == 404) {
            // Creates an empty slot only if listIndex is not yet present, so one company's 404
            // does not discard rows already gathered from others.
            if (finalList.size() <= listIndex)
                finalList.add(listIndex, new ArrayList<String[]>());
            httpClient.getConnectionManager().shutdown();
            return "no";
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
        String line = "";
        List<String[]> tempList = new ArrayList<>();
        if (!getCompanyId.equals("0")) {
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(";");
                fields = append(fields, getCompanyId);
                tempList.add(fields);
            }

        } else {
            while ((line = reader.readLine()) != null) {
                tempList.add(line.split(";"));
            }
        }
        // Later companies append to the existing slot; removing and re-inserting at the same index
        // keeps slot order unchanged.
        if (finalList.size() > listIndex) {
            List<String[]> existing = finalList.get(listIndex);
            existing.addAll(tempList);
            finalList.remove(listIndex);
            finalList.add(listIndex, existing);
        } else {
            finalList.add(listIndex, tempList);
        }

        error = "no";
        reader.close();
        httpClient.getConnectionManager().shutdown();
        return error;
    }






    /**
     * Marks setup as complete, storing the database version and the current time as MM/dd/yyyy
     * HH:mm:ss. It re-enables the login controls and routes exactly as the refresh path does. It
     * then finishes the context, which must be a LoginActivity.
     */
    private void setAfterSuceess() {
        SharedPreferences.Editor editor = register.edit();

        editor.putString("INITIALY", "done");
        editor.putString("LOGOUT", "no");
        editor.putString("VERSION",String.valueOf(DataBaseHelper.DATABASE_VERSION));
        today = new Date();
        dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        editor.putString("LAST_OPENED_DATE", dateFormat.format(today));

        editor.apply();

        LoginActivity.log_btn_login.setEnabled(true);
        LoginActivity.log_password.setEnabled(true);
        Toast.makeText(context, "Successfully loaded", Toast.LENGTH_LONG).show();
        if (prefs.getString("otp_verification_required","").equals("1")) {
            if (prefs.getString("phone_verified", "").equals("") && !globalVariable.isTesting()){
                if (prefs.getString("otp_verify_mobile_no","").equals("")) {
                    Intent i = new Intent(context, PhoneVerifyActivity.class);
                    context.startActivity(i);
                } else{
                    String[] getMobileBreak = prefs.getString("otp_country_name_code","").split("_");
                    Intent i = new Intent(context, SMSOTPVerifyActivity.class);
                    i.putExtra(AppContants.mMOBILENO,prefs.getString("otp_verify_mobile_no",""));
                    i.putExtra(AppContants.mCOUNTRY_CODE,getMobileBreak[0]);
                    i.putExtra(AppContants.mCOUNTRY_NAME_CODE,getMobileBreak[1]);
                    i.putExtra(AppContants.mTO,AppContants.mTO_DASHBOARD);
                    context.startActivity(i);
                }
            } else {
                context.startActivity(new Intent(context, DashboardActivity.class));
            }
        }else {
            Intent intent = new Intent(context, DashboardActivity.class);
            context.startActivity(intent);
        }
        ((LoginActivity) context).finish();
    }

    /**
     * Restores the login controls so the user can retry after a registration failure.
     */
    private void errorOcuured() {
        LoginActivity.log_btn_login.setEnabled(true);
        LoginActivity.log_password.setEnabled(true);
    }


    /**
     * Registers the device's push token for the customer after a login download succeeds, then
     * continues login or restores the controls.
     */
    public class BackgroundTaskSendToken extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {

            // Uses the outer class's progressDialog field, so only one registration dialog is
            // tracked at a time.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("data send to server...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            ServiceHandler jsonParser = new ServiceHandler();
            List<NameValuePair> nameValuePairs;
            nameValuePairs = new ArrayList<NameValuePair>();
            String url = EndPoints.URL_REGISTER_DEVICE;
            String token = SharedPrefManager.getInstance(context).getDeviceToken();
            // customerID is the USERNAME value read from the private preference file in the
            // constructor.
            nameValuePairs.add(new BasicNameValuePair("customerID", common_id));
            nameValuePairs.add(new BasicNameValuePair("gcm_regid", token));
            nameValuePairs.add(new BasicNameValuePair("device_type", "1"));
            String result = jsonParser.makeServiceCall(url, 1, nameValuePairs);
            // A null or non-JSON response becomes null, which onPostExecute reports as a generic
            // retry error.
            if (result != null) {
                try {
                    return new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            progressDialog.dismiss();
            if (jsonObject != null) {
                try {
                    // A missing or non-boolean "result" key throws JSONException, handled below
                    // like a failed registration.
                    if (jsonObject.getBoolean("result")) {
                        Toast.makeText(context, "Device Registration Success", Toast.LENGTH_LONG).show();

                        setAfterSuceess();
                    } else {
                        errorOcuured();
                        Toast.makeText(context, "Error occured : Device Registration Failed", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    errorOcuured();
                    Toast.makeText(context, "Error: Please try again ,\\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                errorOcuured();
                Toast.makeText(context, "Error: Please try again ,", Toast.LENGTH_LONG).show();
            }
        }
    }
}
