/*
 * Robolectric tests for the profile section of customer C100's dashboard. They check the shown
 * profile fields and the reset-password dialog. reset opens the dialog, fills its three password
 * fields and presses the positive button. The outcome is read from toasts, from the server's
 * customer record and from the password saved in the com.westerncustomer preferences.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileFragmentTest extends ScreenTestBase {

    /**
     * Takes the dialog from ShadowDialog.getLatestDialog, so it must run right after the click
     * that shows it. The cast expects that dialog to be a MaterialDialog.
     */
    private static void reset(DashboardActivity dashboard, String old, String fresh, String confirm) {
        click(dashboard, R.id.reset_password);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.old_password)).setText(old);
        ((TextView) dialog.findViewById(R.id.new_password)).setText(fresh);
        ((TextView) dialog.findViewById(R.id.new_password_confirm)).setText(confirm);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void showsTheProfileAndResetsThePassword() {
        signIn("C100");
        DashboardActivity dashboard = DashboardActivityTest.openDashboard();
        // The name is polled before the other fields are read, since the profile is filled in
        // after the dashboard opens.
        waitFor(() -> "Blue Tools Trading".equals(((TextView) dashboard.findViewById(R.id.cust_name)).getText().toString()));
        assertEquals("C100", ((TextView) dashboard.findViewById(R.id.cust_id)).getText().toString());
        assertEquals("Deira", ((TextView) dashboard.findViewById(R.id.cust_area)).getText().toString());
        assertEquals("501234567", ((TextView) dashboard.findViewById(R.id.cust_mobile)).getText().toString());
        assertEquals("c100@example.com", ((TextView) dashboard.findViewById(R.id.cust_email)).getText().toString());

        // The right old password with matching new ones changes the password both on the server
        // and in the saved preferences.
        reset(dashboard, "pass100", "fresh100", "fresh100");
        waitForToast("Password changed successfully");
        assertEquals("fresh100", StandInServer.customer("C100").get("password").getAsString());
        assertEquals("fresh100", RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE).getString("PASSWORD", ""));
    }

    @Test
    public void resetRefusesEmptyDifferingAndWrongOldPasswords() {
        signIn("C100");
        DashboardActivity dashboard = DashboardActivityTest.openDashboard();
        // Empty and differing new passwords are refused at once by toast.
        reset(dashboard, "pass100", "", "");
        assertEquals("Please enter the all credentials.", ShadowToast.getTextOfLatestToast());
        reset(dashboard, "pass100", "fresh100", "other");
        assertEquals("Password not matching ,Please enter same password.", ShadowToast.getTextOfLatestToast());
        // A wrong old password is refused only after waiting for the toast, and the server keeps
        // pass100.
        reset(dashboard, "wrong", "fresh100", "fresh100");
        waitForToast("Old password is wrong");
        assertEquals("pass100", StandInServer.customer("C100").get("password").getAsString());
    }
}
