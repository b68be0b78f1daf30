/*
 * Robolectric tests of the dashboard. They cover the header name, tab titles in English and
 * Arabic, and the cards that switch tabs. They also cover the two-tap logout, a manual and a
 * settings-triggered refresh, and logout when the server rejects the stored login. The last tests
 * check the login recheck on a new day and the driver alert request. openDashboard builds a fresh
 * activity for each check and is shared with the collection tests.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.LoginActivity;
import com.talbezo.customer.activity.SettingsActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DashboardActivityTest extends ScreenTestBase {

    static DashboardActivity openDashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    private static SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static String tabTitle(DashboardActivity dashboard, int i) {
        TabLayout tabs = dashboard.findViewById(R.id.sliding_tabs);
        // Each title sits in the text1 view of the tab's custom view.
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void showsNameTabsAndTheAlertCard() {
        signIn("C100");
        DashboardActivity dashboard = openDashboard();
        // The customer name is shown upper-cased in the header.
        assertEquals("BLUE TOOLS TRADING", ((TextView) dashboard.findViewById(R.id.profile)).getText().toString());
        assertEquals("Dashboard", ((TextView) dashboard.findViewById(R.id.title)).getText().toString());
        String[] titles = {"Service", "Requests", "Profile", "Feedback", "Sales"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabTitle(dashboard, i));
        }
        // For C100 the alert card is visible and the new job card hidden.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.card_alert).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.card_new_job).getVisibility());

        signIn("C100").edit().putString("language", "2").commit();
        // Once language "2" is stored, a new dashboard shows the profile tab title in Arabic.
        assertEquals("الملف الشخصي", tabTitle(openDashboard(), 2));
    }

    @Test
    public void cardsShowTheirTabs() {
        signIn("C100");
        DashboardActivity dashboard = openDashboard();
        ViewPager pager = dashboard.findViewById(R.id.viewpager);
        click(dashboard, R.id.card_profile);
        // The profile card selects page 2, new job page 1 and view job page 0, and none of them
        // starts another activity.
        assertEquals(2, pager.getCurrentItem());
        click(dashboard, R.id.card_new_job);
        assertEquals(1, pager.getCurrentItem());
        click(dashboard, R.id.card_view_job);
        assertEquals(0, pager.getCurrentItem());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void logoutNeedsTwoTaps() {
        signIn("C100");
        DashboardActivity dashboard = openDashboard();
        // The first tap only warns; the second opens the login screen and stores LOGOUT as "yes".
        click(dashboard, R.id.backbutton);
        assertEquals("Click again for logout..!!", ShadowToast.getTextOfLatestToast());
        click(dashboard, R.id.backbutton);
        assertEquals(LoginActivity.class.getName(), nextScreen(dashboard).getComponent().getClassName());
        assertEquals("yes", settings().getString("LOGOUT", ""));
    }

    @Test
    public void refreshChecksLoginAndDownloadsDataAgain() {
        signIn("C100");
        DashboardActivity dashboard = openDashboard();
        click(dashboard, R.id.btnrefersh);
        // A refresh that passes the login check shows the success toast and restarts the
        // dashboard.
        waitForToast("Successfully updated");
        assertEquals(DashboardActivity.class.getName(), nextScreen(dashboard).getComponent().getClassName());
    }

    @Test
    public void refreshLogsOutALoginTheServerNoLongerKnowsOrAChangedPhone() {
        signIn("C100");
        // Changing the password on the server makes the refresh's login check fail with an alert,
        // and confirming the alert returns to the login screen.
        StandInServer.customer("C100").addProperty("password", "changed");
        DashboardActivity dashboard = openDashboard();
        click(dashboard, R.id.btnrefersh);
        assertEquals("Login Failed!!", alertTitle());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(dashboard).getComponent().getClassName());

        // Clears the recorded dialogs so the next alert read belongs to the second case.
        ShadowDialog.reset();
        // C200 is signed in with a verified phone number stored, and the refresh still fails,
        // which covers the changed-phone case.
        signIn("C200").edit().putString("otp_verify_mobile_no", "501112233").putString("phone_verified", "1").commit();
        dashboard = openDashboard();
        click(dashboard, R.id.btnrefersh);
        assertEquals("Login Failed!!", alertTitle());
    }

    @Test
    public void resumeOnAnotherDayRechecksTheLogin() {
        signIn("C100");
        // An old last-opened date makes opening the dashboard recheck the login, which rewrites
        // the date with today's in MM/dd/yyyy form.
        settings().edit().putString("LAST_OPENED_DATE", "01/01/2026 10:00:00").commit();
        openDashboard();
        String today = new SimpleDateFormat("MM/dd/yyyy").format(new Date());
        // Only the day prefix is compared, since the stored value also carries a time.
        waitFor(() -> settings().getString("LAST_OPENED_DATE", "").startsWith(today));
    }

    @Test
    public void settingsRefreshComesBackAsAManualRefresh() {
        signIn("C100");
        DashboardActivity dashboard = openDashboard();
        click(dashboard, R.id.btnSettings);
        Intent settings = nextScreen(dashboard);
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Returning "refresh" in editTextValue from settings triggers the same refresh as the
        // button, ending in the success toast.
        shadowOf(dashboard).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("editTextValue", "refresh"));
        waitForToast("Successfully updated");
    }

    @Test
    public void driverAlertSendsTheTypedText() {
        signIn("C100");
        DashboardActivity dashboard = openDashboard();
        click(dashboard, R.id.card_alert);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.shop_request)).setText("Please collect two drills");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The typed text is sent as a customer request. The server then holds one entry whose
        // remarks match, and an alert titled "Customer Request!!" appears.
        waitFor(() -> StandInServer.db.getAsJsonArray("customer_requests").size() == 1);
        assertEquals("Customer Request!!", alertTitle());
        assertEquals("Please collect two drills",
                StandInServer.db.getAsJsonArray("customer_requests").get(0).getAsJsonObject().get("remarks").getAsString());
    }
}
