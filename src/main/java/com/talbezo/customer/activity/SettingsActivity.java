/*
 * Settings screen whose rows each open another screen or change stored state. onCreate picks the
 * English or Arabic layout from the language value in the com.westerncustomer preferences, so both
 * layouts must provide every id that initViews looks up. handleEvents then routes all clicks,
 * including the back button, to the single onClick switch. Logout instead writes to the default
 * preferences, where the splash screen later reads the same LOGOUT key.
 */
package com.talbezo.customer.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talbezo.customer.R;

public class SettingsActivity extends WesternBaseActivity implements View.OnClickListener {

    LinearLayout llAboutApp, llRefreshData, llChangePassword, llLogout, llChangePhoneNo, llTerms, llTicketHistory, llAppFeedback, llChangeLanguage;
    ImageView backbutton;
    String common_id, name;
    /**
     * set is the app's default preferences and holds LOGOUT; prefs is the com.westerncustomer file
     * and holds language, user and OTP values.
     */
    SharedPreferences set, prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("com.westerncustomer", MODE_PRIVATE);
        // "1" is the default when nothing is stored and selects the non-Arabic layout; any other
        // value selects the Arabic one.
        String language = prefs.getString("language", "1");

        if (language.equals("1")) {
            setContentView(R.layout.activity_settings);
        } else {
            setContentView(R.layout.activity_settings_arabic);
        }
        setupUI(findViewById(R.id.parent)); //call method to remove keyboard when clicked anywhere on the screen
        set = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        common_id = prefs.getString("USERNAME", "");
        name = prefs.getString("NAME", "");

        initViews();
        handleEvents();

    }

    private void handleEvents() {
        llAboutApp.setOnClickListener(this);
        llRefreshData.setOnClickListener(this);
        llChangePassword.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        backbutton.setOnClickListener(this);
        llChangePhoneNo.setOnClickListener(this);
        llTerms.setOnClickListener(this);
        llTicketHistory.setOnClickListener(this);
        llAppFeedback.setOnClickListener(this);
        llChangeLanguage.setOnClickListener(this);


        // The phone-number row is shown only when the stored flag is exactly "1"; a missing key
        // reads as "" and hides it.
        if (prefs.getString("otp_verification_required", "").equals("1")) {
            llChangePhoneNo.setVisibility(View.VISIBLE);
        } else {
            llChangePhoneNo.setVisibility(View.GONE);
        }


    }

    private void initViews() {
        llAboutApp = findViewById(R.id.llAboutApp);
        llRefreshData = findViewById(R.id.llRefreshData);
        llChangePassword = findViewById(R.id.llChangePassword);
        llLogout = findViewById(R.id.llLogout);
        backbutton = findViewById(R.id.backbutton);
        llChangePhoneNo = findViewById(R.id.llChangePhoneNo);
        llTerms = findViewById(R.id.llTerms);
        llTicketHistory = findViewById(R.id.llTicketHistory);
        llAppFeedback = findViewById(R.id.llAppFeedback);
        llChangeLanguage = findViewById(R.id.llChangeLanguage);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.llAboutApp:
                startActivity(new Intent(getApplicationContext(), AboutAppActivity.class));
                break;
            // Closes this screen with RESULT_OK and a fixed extra; the refresh itself is left to
            // the caller that started this screen for a result.
            case R.id.llRefreshData:
                Intent returnIntent = new Intent();
                returnIntent.putExtra("editTextValue", "value_here");
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.llChangePassword:
                startActivity(new Intent(getApplicationContext(), ChangePasswordActivity.class));
                break;
            case R.id.llChangePhoneNo:
                startActivity(new Intent(getApplicationContext(), PhoneVerifyActivity.class));
                break;

            case R.id.llLogout:

                // LOGOUT "yes" in the default preferences makes the splash screen send the next
                // launch to LoginActivity. finishAffinity then closes this activity and those
                // beneath it in the task, leaving the new login screen.
                SharedPreferences.Editor editor = set.edit();
                editor.putString("LOGOUT", "yes");
                editor.apply();

                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                finishAffinity();
                break;
            case R.id.backbutton:
                onBackPressed();
                break;
            case R.id.llTerms:
                startActivity(new Intent(getApplicationContext(), TermsAndConditionsActivity.class));
                break;
            case R.id.llTicketHistory:
                startActivity(new Intent(getApplicationContext(), TicketHistoryActivity.class));
                break;
            case R.id.llAppFeedback:
                startActivity(new Intent(getApplicationContext(), ApplicationFeedback.class));
                break;
            case R.id.llChangeLanguage:
                // Toggles the value: "1" becomes "2", and "2" or any other value becomes "1". The
                // dashboard is restarted and older screens are finished, so screens are recreated
                // and read the new value.
                SharedPreferences.Editor languageEditor = prefs.edit();
                String language = prefs.getString("language", "1");
                if (language.equals("1")) {
                    languageEditor.putString("language", "2");
                } else {
                    languageEditor.putString("language", "1");
                }
                languageEditor.apply();

                startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                finishAffinity();

            default:
                break;
        }
    }

}
