package com.talbezo.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Runs the screens in Robolectric against the stand-in server on the port that talbezo.server names. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {

    static final int PORT = URI.create(System.getProperty("talbezo.server")).getPort();
    private static boolean started;

    static {
        // Retrofit and OkHttp tell Android by this name: Retrofit then delivers callbacks on the
        // main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void freshServerAndDatabase() throws Exception {
        if (!started) {
            StandInServer.start(PORT);
            started = true;
        }
        StandInServer.reset();
        SplashScreenActivity.dbHelper = null;
    }

    /** Runs the main looper until the condition holds, while network and AsyncTask work goes on. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for the activity to start another screen, and returns that intent. */
    protected static Intent nextScreen(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
