/*
 * Starts SplashScreenActivity and checks where it routes: to login when nobody is signed in, by
 * the phone-verification preferences when someone is, and to a dialog when the server's version
 * check calls for one. startSplash() builds the activity and advances the main looper's clock two
 * seconds so the splash wait ends. nextScreen and dialog() then wait for the result, because it
 * depends on the network. Tests change the server's db before a start to steer the version check.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.content.SharedPreferences;

import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.LoginActivity;
import com.talbezo.customer.activity.PhoneVerifyActivity;
import com.talbezo.customer.activity.SMSOTPVerifyActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


public class SplashScreenActivityTest extends ScreenTestBase {

    private SplashScreenActivity startSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The two-second advance lets the delayed version check and routing go ahead without real
        // waiting.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return splash;
    }

    private static AlertDialog dialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void freshStartOpensLogin() {
        SplashScreenActivity splash = startSplash();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    private String route() {
        return nextScreen(startSplash()).getComponent().getClassName();
    }

    @Test
    public void signedInStartRoutesByPhoneVerification() {
        // Each route() builds a new splash, which reads the current preferences. OTP required with
        // no number opens PhoneVerifyActivity, adding a number opens SMSOTPVerifyActivity, and
        // phone_verified brings back the dashboard.
        SharedPreferences prefs = signIn("C100");
        assertEquals(DashboardActivity.class.getName(), route());
        prefs.edit().putString("otp_verification_required", "1").commit();
        assertEquals(PhoneVerifyActivity.class.getName(), route());
        prefs.edit().putString("otp_verify_mobile_no", "501112233").putString("otp_country_name_code", "971_AE").commit();
        assertEquals(SMSOTPVerifyActivity.class.getName(), route());
        prefs.edit().putString("phone_verified", "1").commit();
        assertEquals(DashboardActivity.class.getName(), route());
    }

    @Test
    public void newerServerVersionAsksForUpdate() {
        // A server version of 4.0 is newer than the 3.9 that the about screen shows, so an update
        // is offered.
        StandInServer.db.addProperty("android_version", "4.0");
        SplashScreenActivity splash = startSplash();
        AlertDialog dialog = dialog();
        assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
        // The dialog cannot be dismissed; only its button leads on.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=com.talbezo.customer", nextScreen(splash).getData().toString());
    }

    @Test
    public void backDuringTheWaitOpensNothing() {
        SplashScreenActivity left = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Back is pressed before the splash wait has ended.
        left.onBackPressed();
        // A second start, left alone, runs the same check at the same time: one screen opens.
        nextScreen(startSplash());
        // Waits 500 ms more so that any late start from the first splash would have happened
        // before it is checked.
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        assertNull(shadowOf(left).getNextStartedActivity());
    }

    @Test
    public void versionCheckWithAnotherStatusAsksToContactAdmin() {
        // Without android_version the check returns another status, which gives the contact-admin
        // dialog.
        StandInServer.db.remove("android_version");
        startSplash();
        assertEquals("Contact Admin", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void failedVersionCheckAsksToContactAdmin() throws Exception {
        // A stopped server makes the version call fail. The finally block restarts it on PORT,
        // because the base class starts it only once per run and later tests need it.
        StandInServer.stop();
        try {
            SplashScreenActivity splash = startSplash();
            AlertDialog dialog = dialog();
            assertEquals("Contact Admin", shadowOf(dialog).getTitle().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Pressing the dialog's button finishes the splash instead of routing anywhere.
            assertTrue(splash.isFinishing());
        } finally {
            StandInServer.start(PORT);
        }
    }
}
