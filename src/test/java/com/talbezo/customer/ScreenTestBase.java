package com.talbezo.customer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbezo.customer.DataBase.DataBaseHelper;

import com.talbezo.customer.activity.LoginActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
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
        SplashScreenActivity.dbHelper = new DataBaseHelper(RuntimeEnvironment.getApplication());
    }

    /** The state a successful login leaves: the customer's data as the server gave it. */
    protected static SharedPreferences signIn(String customerId) {
        JsonObject c = StandInServer.customer(customerId);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("LOGOUT", "no").putString("VERSION", "8").putString("INITIALY", "done").commit();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE);
        prefs.edit().putString("USERNAME", customerId).putString("PASSWORD", c.get("password").getAsString())
                .putString("NAME", c.get("name").getAsString()).putString("company", c.get("company_").getAsString())
                .putString("company_id", c.get("company_id").getAsString()).putString("country_id", c.get("country_id").getAsString())
                .putString("otp_verify_mobile_no", c.get("otp_verify_mobile_no").getAsString())
                .putString("otp_country_name_code", c.get("otp_country_name_code").getAsString())
                .putString("otp_verification_required", c.get("is_otp").getAsString()).commit();
        return prefs;
    }

    protected static LoginActivity openLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Logs in through the login screen, which also downloads the article and reason files. */
    protected static LoginActivity logIn(String id, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.log_username, id);
        type(login, R.id.log_password, password);
        click(login, R.id.log_btn_login);
        return login;
    }

    /** The title of the latest AppCompat alert dialog, once one shows. */
    protected static String alertTitle() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Waits until a toast with this text has shown, even if another toast followed it. */
    protected static void waitForToast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    /** Lays the list out as the screen would, and returns its row views. */
    protected static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The list row that shows this article. */
    protected static View row(List<View> rows, String article) {
        for (View row : rows) {
            if (text(row, R.id.txtArticle).equals(article)) {
                return row;
            }
        }
        throw new AssertionError("no row " + article);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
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
