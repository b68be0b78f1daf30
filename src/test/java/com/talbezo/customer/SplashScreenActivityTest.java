package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.talbezo.customer.activity.LoginActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;


public class SplashScreenActivityTest extends ScreenTestBase {

    private SplashScreenActivity startSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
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

    @Test
    public void newerServerVersionAsksForUpdate() {
        StandInServer.db.addProperty("android_version", "4.0");
        startSplash();
        AlertDialog dialog = dialog();
        assertEquals("Update Available", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void failedVersionCheckAsksToContactAdmin() throws Exception {
        StandInServer.stop();
        try {
            startSplash();
            assertEquals("Contact Admin", shadowOf(dialog()).getTitle().toString());
        } finally {
            StandInServer.start(PORT);
        }
    }
}
