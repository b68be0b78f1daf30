package com.talbezo.customer;

import static org.robolectric.Shadows.shadowOf;

import com.talbezo.customer.activity.SplashScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start (README): launches SplashScreenActivity against the stand-in server, lets the
 * version check run, and prints the screen that opens next, or the dialog that shows instead.
 */
public class Start extends ScreenTestBase {

    @Test
    public void launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        System.out.println(shadowOf(splash).peekNextStartedActivity() != null
                ? "Next screen: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName()
                : "Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
