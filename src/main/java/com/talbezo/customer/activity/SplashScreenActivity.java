/*
 * Launch screen that prepares shared state, waits two seconds, then checks the server's latest app
 * version before deciding where to go. onCreate creates the process-wide database helper that
 * other screens use, and clears the INITIALY and LOGOUT keys when the stored VERSION is below the
 * helper's database version. After the delay, a missing connection closes the screen. Otherwise
 * the version response either forces an update dialog or routes by the stored logout and OTP
 * values to login, phone verification, SMS OTP verification or the dashboard. A failed check ends
 * in a dialog whose only button closes the screen.
 */
package com.talbezo.customer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.talbezo.customer.BuildConfig;
import com.talbezo.customer.DataBase.DataBaseHelper;
import com.talbezo.customer.MyApp;
import com.talbezo.customer.R;
import com.talbezo.customer.model.version_check.VersionCheckResponse;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.utility.Utils;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashScreenActivity extends Activity {

    private static final int SPLASH_DURATION = 2000;
    /**
     * Static so one helper serves the whole process; it is created here only if absent and is read
     * by other screens such as ProductsActivity.
     */
    public static DataBaseHelper dbHelper;
    SharedPreferences login_get;

    String fcm_done, flag, logout;
    MyApp globalVariable;
    String version;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        if (dbHelper == null) {
            dbHelper = new DataBaseHelper(this);
        }
        login_get = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // VERSION defaults to "1" and must be an integer string, or Integer.valueOf throws during
        // startup.
        version = login_get.getString("VERSION", "1");

        // Removing LOGOUT makes the read below fall back to "yes", so a stored version lower than
        // DATABASE_VERSION sends the user to the login screen. The reads below already see the
        // removal.
        if (Integer.valueOf(version) < DataBaseHelper.DATABASE_VERSION) {
            login_get.edit().remove("INITIALY").commit();
            login_get.edit().remove("LOGOUT").commit();
        }

        globalVariable = (MyApp) getApplicationContext();

        flag = login_get.getString("INITIALY", "");
        logout = login_get.getString("LOGOUT", "yes");
        fcm_done = login_get.getString("FCM", "");

        // The preference reads above run before super.onCreate and need only the application
        // context.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Back during the wait has already closed this screen.
                if (isFinishing()) return;
                // Without a connection, the screen closes with no message.
                if (Utils.isInternetOn(getApplicationContext())) {
                    getLatestVersion();

                } else {
                    finish();
                }

            }
        }, SPLASH_DURATION);
    }

    private void getLatestVersion() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<VersionCheckResponse> call = api.getLatestVersion();
        call.enqueue(new Callback<VersionCheckResponse>() {
            @Override
            public void onResponse(Call<VersionCheckResponse> call, Response<VersionCheckResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Any other status, or an unsuccessful or empty response, fails the check as
                    // a network failure does.
                    if (response.body().getStatus() == 1) {

                        // Both version names must parse as decimals. For example, local 1.2
                        // against server 1.3 shows the update dialog, while an equal or higher
                        // local value goes on to routing. A non-numeric name throws here.
                        if (Float.parseFloat(BuildConfig.VERSION_NAME) < Float.parseFloat(response.body().getAndroidVersion())) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
                            builder.setTitle("Update Available");
                            builder.setMessage("Please update the app to continue");
                            builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Update Now button
                                    final String appPackageName = getPackageName(); // getPackageName() from
                                    // Context or Activity object
                                    try {
                                        // Tries the store app's market link first and falls back
                                        // to the web store page when no activity handles it; the
                                        // screen closes either way.
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id="
                                                        + appPackageName)));
                                    }
                                    finish();
                                }
                            });

                            // Not cancelable, so back or an outside tap can't skip the update.
                            builder.setCancelable(false);

                            builder.show();

                        } else {

                            // LOGOUT reads "yes" by default, after the version reset above, and
                            // after logout in settings.
                            if (logout.equals("yes")) {

                                Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                                finish();
                                startActivity(i);

                            } else {
                                SharedPreferences prefs = getSharedPreferences("com.westerncustomer", MODE_PRIVATE);
                                String otp_verification_required = prefs.getString("otp_verification_required", "");
                                if (otp_verification_required.equals("1")) {
                                    String phone_verified = prefs.getString("phone_verified", "");

                                    // When globalVariable.isTesting() is true, phone verification
                                    // is skipped. A verified phone goes on to the dashboard.
                                    if (phone_verified.equals("") && !globalVariable.isTesting()) {
                                        String mobileno = prefs.getString("otp_verify_mobile_no", "");
                                        if (mobileno.equals("")) {
                                            Intent intent = new Intent(getApplicationContext(), PhoneVerifyActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            String country_CODE_name = prefs.getString("otp_country_name_code", "");
                                            Intent intent = new Intent(getApplicationContext(), SMSOTPVerifyActivity.class);
                                            intent.putExtra(AppContants.mMOBILENO, prefs.getString("otp_verify_mobile_no", ""));
                                            // otp_country_name_code must hold two parts joined by
                                            // "_": "A_B" gives country code A and name code B. A
                                            // value without "_" makes index 1 throw.
                                            intent.putExtra(AppContants.mCOUNTRY_CODE, country_CODE_name.split("_")[0]);
                                            intent.putExtra(AppContants.mCOUNTRY_NAME_CODE, country_CODE_name.split("_")[1]);
                                            intent.putExtra(AppContants.mTO, AppContants.mTO_DASHBOARD);
                                            startActivity(intent);
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(SplashScreenActivity.this, DashboardActivity.class));
                                        finish();
                                    }

                                } else {
                                    Intent i = new Intent(SplashScreenActivity.this, DashboardActivity.class);
                                    startActivity(i);
                                    finish();

                                }
                            }


                        }
                    } else onFailure(call, new Exception("Version Check failed"));
                } else onFailure(call, new Exception("Version Check failed"));
            }

            @Override
            public void onFailure(Call<VersionCheckResponse> call, Throwable t) {
                Utils.toast(getApplicationContext(), t.getLocalizedMessage());
                AlertDialog.Builder builder = new AlertDialog.Builder(SplashScreenActivity.this);
                builder.setTitle("Contact Admin");
                builder.setMessage("Version Check failed, Please contact admin");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                // Not cancelable, so the OK button is the only way out, and it closes the screen.
                builder.setCancelable(false);
                builder.show();

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
