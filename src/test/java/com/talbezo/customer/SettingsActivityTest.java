/*
 * Checks the settings screen for signed-in customers C100 and C200: the screen each row opens,
 * language switching, logout, and the change-password rules. opens() clicks a row, idles the main
 * looper and reads the class of the next started activity, so each call uses up one started
 * intent. changePassword() builds a fresh ChangePasswordActivity for each attempt and fills in and
 * submits the old, new and confirm fields. The tests then read the latest toast or the screen that
 * follows.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.talbezo.customer.activity.AboutAppActivity;
import com.talbezo.customer.activity.ApplicationFeedback;
import com.talbezo.customer.activity.ChangePasswordActivity;
import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.LoginActivity;
import com.talbezo.customer.activity.PhoneVerifyActivity;
import com.talbezo.customer.activity.SMSOTPVerifyActivity;
import com.talbezo.customer.activity.SettingsActivity;
import com.talbezo.customer.activity.TermsAndConditionsActivity;
import com.talbezo.customer.activity.TicketHistoryActivity;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends ScreenTestBase {

    private static SettingsActivity openSettings() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static String opens(Activity activity, int row) {
        click(activity, row);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreens() {
        signIn("C100");
        SettingsActivity settings = openSettings();
        // C100's settings hide the phone-change row, while C200's show it and open
        // PhoneVerifyActivity from it below.
        assertEquals(View.GONE, settings.findViewById(R.id.llChangePhoneNo).getVisibility());
        assertEquals(AboutAppActivity.class.getName(), opens(settings, R.id.llAboutApp));
        assertEquals(ChangePasswordActivity.class.getName(), opens(settings, R.id.llChangePassword));
        assertEquals(TermsAndConditionsActivity.class.getName(), opens(settings, R.id.llTerms));
        assertEquals(TicketHistoryActivity.class.getName(), opens(settings, R.id.llTicketHistory));
        assertEquals(ApplicationFeedback.class.getName(), opens(settings, R.id.llAppFeedback));
        // Refresh Data starts no screen; it only sets RESULT_OK for whoever opened settings.
        click(settings, R.id.llRefreshData);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("Version 3.9", text(about.getWindow().getDecorView(), R.id.tvVersion));

        // signIn overwrites the same preference keys, so the new SettingsActivity reads C200's
        // data.
        signIn("C200");
        settings = openSettings();
        assertEquals(PhoneVerifyActivity.class.getName(), opens(settings, R.id.llChangePhoneNo));
    }

    @Test
    public void languageTogglesAndRestartsAtTheDashboard() {
        SharedPreferences prefs = signIn("C100");
        // The first toggle stores language "2" and restarts at the dashboard. Screens built after
        // that use a right-to-left layout and Arabic terms.
        assertEquals(DashboardActivity.class.getName(), opens(openSettings(), R.id.llChangeLanguage));
        assertEquals("2", prefs.getString("language", ""));
        SettingsActivity arabic = openSettings();
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.findViewById(R.id.parent).getLayoutDirection());
        TermsAndConditionsActivity terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        assertTrue(text(terms.getWindow().getDecorView(), R.id.tvTerms).startsWith("الشروط والأحكام"));
        // Toggling again stores "1", and a newly built terms screen is back in English.
        opens(arabic, R.id.llChangeLanguage);
        assertEquals("1", prefs.getString("language", ""));
        terms = Robolectric.buildActivity(TermsAndConditionsActivity.class).setup().get();
        assertTrue(text(terms.getWindow().getDecorView(), R.id.tvTerms).startsWith("Terms and conditions"));
    }

    @Test
    public void logoutSendsTheNextStartToLogin() {
        signIn("C100");
        assertEquals(LoginActivity.class.getName(), opens(openSettings(), R.id.llLogout));
        // Logout writes "yes" to LOGOUT in the default preferences, which signIn had set to "no".
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("LOGOUT", ""));
    }

    private static ChangePasswordActivity changePassword(String old, String fresh, String confirm) {
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(screen, R.id.etOldPassword, old);
        type(screen, R.id.etNewPassword, fresh);
        type(screen, R.id.etConfirmNewPassword, confirm);
        click(screen, R.id.btnSave);
        return screen;
    }

    @Test
    public void changePasswordRefusesBadInputAndResetsOnTheServer() {
        SharedPreferences prefs = signIn("C100");
        // Each failing attempt breaks one rule. Here the old password is compared with C100's
        // stored "pass100", and "wrong" does not match.
        changePassword("wrong", "new1", "new1");
        assertEquals("Old Password is wrong", ShadowToast.getTextOfLatestToast());
        changePassword("pass100", "", "new1");
        assertEquals("Please enter all credentials.", ShadowToast.getTextOfLatestToast());
        changePassword("pass100", "new1", "new2");
        assertEquals("Password not matching ,Please enter same password.", ShadowToast.getTextOfLatestToast());
        // A new password equal to the old one is refused even though it matches its confirmation.
        changePassword("pass100", "pass100", "pass100");
        assertEquals("Old Password and New Password must be different", ShadowToast.getTextOfLatestToast());

        // A valid change goes to the server, updates PASSWORD in the preferences, and returns to
        // the dashboard.
        ChangePasswordActivity screen = changePassword("pass100", "new100", "new100");
        assertEquals(DashboardActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        assertEquals("new100", StandInServer.customer("C100").get("password").getAsString());
        assertEquals("new100", prefs.getString("PASSWORD", ""));
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changePasswordWithOtpGoesThroughTheSmsScreen() {
        // Giving C200 a verified number sends the change through SMS OTP. The stored code "971_AE"
        // reaches the intent as "971", the part before the underscore.
        signIn("C200").edit().putString("otp_verify_mobile_no", "501112233").putString("otp_country_name_code", "971_AE").commit();
        Intent otp = nextScreen(changePassword("pass200", "new200", "new200"));
        assertEquals(SMSOTPVerifyActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals(AppContants.mTO_CHANGE_PASSWORD, otp.getStringExtra(AppContants.mTO));
        assertEquals("971", otp.getStringExtra(AppContants.mCOUNTRY_CODE));
        assertEquals("new200", otp.getStringExtra(AppContants.mNEW_PASSWORD));
    }
}
