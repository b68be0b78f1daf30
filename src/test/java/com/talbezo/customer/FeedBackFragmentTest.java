/*
 * Robolectric tests for the dashboard's feedback and customer-request forms. Each test signs in
 * customer C100, opens the dashboard and waits until the feedback-type spinner has an adapter with
 * four entries before driving the form. Results are checked through the toasts and dialogs the
 * screen shows. They are also checked through the records that StandInServer.db holds afterwards,
 * where index 0 of customer_feedbacks and customer_requests is read as the record just sent.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.custom.CustomThankyouAlertDialog;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class FeedBackFragmentTest extends ScreenTestBase {

    /**
     * Shared setup for every test here. The count of four is asserted because choose selects types
     * by spinner position, and position 0 is the one the validation test expects to be refused as
     * no type.
     */
    private static DashboardActivity openWithTypes() {
        signIn("C100");
        DashboardActivity dashboard = DashboardActivityTest.openDashboard();
        Spinner types = dashboard.findViewById(R.id.spinnerFeedbackType);
        waitFor(() -> types.getAdapter() != null);
        assertEquals(4, types.getAdapter().getCount());
        return dashboard;
    }

    /**
     * Selects a type by position without animation. When rating is above zero it clicks the
     * rating-th child of smile_rating, so rating 5 clicks child index 4. A rating of 0 leaves the
     * rating untouched so the missing-rating check can fire. The main looper is idled before
     * submit so the selection and click handlers have run.
     */
    private static void choose(DashboardActivity dashboard, int type, int rating) {
        ((Spinner) dashboard.findViewById(R.id.spinnerFeedbackType)).setSelection(type, false);
        if (rating > 0) {
            ((ViewGroup) dashboard.findViewById(R.id.smile_rating)).getChildAt(rating - 1).performClick();
        }
        ShadowLooper.idleMainLooper();
        click(dashboard, R.id.btnSubmit);
    }

    @Test
    public void feedbackIsSentAndThanked() {
        DashboardActivity dashboard = openWithTypes();
        type(dashboard, R.id.etRemarks, "Quick service");
        Spinner types = dashboard.findViewById(R.id.spinnerFeedbackType);
        // A restore can report the selection before any row view exists.
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        choose(dashboard, 2, 5);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomThankyouAlertDialog);
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("Your Token is : WIG-1000", ((TextView) thanks.findViewById(R.id.tvToken)).getText().toString());
        // The stored record carries the feedback_id and rating the screen sent, and the rating is
        // 5, the fifth smile clicked in choose.
        assertEquals("22", StandInServer.db.getAsJsonArray("customer_feedbacks").get(0).getAsJsonObject().get("feedback_id").getAsString());
        assertEquals("5", StandInServer.db.getAsJsonArray("customer_feedbacks").get(0).getAsJsonObject().get("rating").getAsString());
        // Advancing three seconds of main-looper time gives the thank-you dialog time to close;
        // the test expects it to have closed by then.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(thanks.isShowing());
    }

    @Test
    public void submitNeedsATypeAndARating() {
        DashboardActivity dashboard = openWithTypes();
        // Type 0 with no rating fails on the type check. Type 1 with no rating passes that check
        // and fails on the rating, so the two toasts come from different checks.
        choose(dashboard, 0, 0);
        assertEquals("Please select Feedback Type", ShadowToast.getTextOfLatestToast());
        choose(dashboard, 1, 0);
        assertEquals("Please select Rating", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerRequestNeedsTextAndIsSent() {
        DashboardActivity dashboard = openWithTypes();
        // An empty request box only produces a toast. After text is typed, the same button shows
        // the 'Customer Request!!' alert and the text is stored as remarks.
        click(dashboard, R.id.btnDriverSubmit);
        assertEquals("Please enter your message", ShadowToast.getTextOfLatestToast());
        type(dashboard, R.id.shop_request, "Need a pickup");
        click(dashboard, R.id.btnDriverSubmit);
        assertEquals("Customer Request!!", alertTitle());
        assertEquals("Need a pickup", StandInServer.db.getAsJsonArray("customer_requests").get(0).getAsJsonObject().get("remarks").getAsString());
    }
}
