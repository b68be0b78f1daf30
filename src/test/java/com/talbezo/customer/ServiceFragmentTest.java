/*
 * Exercises the dashboard's Service tab for customer C100: the job list in each state, progress
 * colours, expanding cards, the driver and helper panel, search, delivering to the end customer,
 * rating, and raising tickets. open() signs in and opens the dashboard only on its first call in a
 * test. Later calls just press a state button and wait until the adapter holds the expected job
 * count. Rows are looked up again by article after each action because the list rebinds its views.
 * The dialog tests take the latest CustomRatingDialog, then wait for CustomThankyouAlertDialog to
 * replace it.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.custom.CustomRatingDialog;
import com.talbezo.customer.custom.CustomThankyouAlertDialog;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ServiceFragmentTest extends ScreenTestBase {

    /**
     * Null at the start of every test, since JUnit builds a new instance for each test method; the
     * first open() call fills it together with list.
     */
    private DashboardActivity dashboard;
    private RecyclerView list;

    private List<View> open(int button, int count) {
        if (dashboard == null) {
            signIn("C100");
            dashboard = DashboardActivityTest.openDashboard();
            list = dashboard.findViewById(R.id.rvService);
        }
        // Zero keeps the state shown on opening, which the first test finds to hold the two
        // collected jobs.
        if (button != 0) {
            click(dashboard, button);
        }
        // Waiting on the count as well as the adapter stops the previous state's list from
        // passing. For example, switching from 2 collected jobs to Requested waits until the
        // adapter holds 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return rows(list);
    }

    /** Taps a card, and returns its details' visibility once the card's animation is over. */
    private int details(List<View> rows, String article) {
        row(rows, article).findViewById(R.id.card_view_main).performClick();
        // Lays the list out again so the tap's rebinding is applied before the clock moves.
        rows(list);
        // Advances the main looper's clock 500 ms so the card's expand or collapse animation has
        // ended before visibility is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return row(rows(list), article).findViewById(R.id.llDetails).getVisibility();
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void listsJobsByStateWithTheirDetailsAndProgress() {
        List<View> collected = open(0, 2);
        View repaired = row(collected, "BT300");
        assertEquals("J-1003", text(repaired, R.id.job_number));
        assertEquals("Battery pack 18V", text(repaired, R.id.txtArticleDescription));
        assertEquals("Remarks : Stopped working(Warehouse)", text(repaired, R.id.txtremarks));
        assertEquals("Customer Details :Rana Aziz(0551234000)", text(repaired, R.id.txt_endcustomer));
        assertEquals("Requested : 02-11-2026\nCollected : 04-11-2026", text(repaired, R.id.collected_date));
        assertEquals("Replacement", text(repaired, R.id.grv_replacement));
        // Done steps are drawn in the first colour and pending ones in the second. BT300 is
        // confirmed, collected and repaired, but not yet collected by the driver.
        int on = Color.parseColor("#388E3C");
        int off = Color.parseColor("#9E9E9E");
        assertEquals(on, color(repaired, R.id.confirmed_text));
        assertEquals(on, color(repaired, R.id.tech_collected_text));
        assertEquals(on, color(repaired, R.id.tech_repaired_text));
        assertEquals(off, color(repaired, R.id.driver_collected_text));
        assertEquals(off, color(row(collected, "GR200"), R.id.tech_repaired_text));

        // Expanding BT300 after GR200 collapses GR200, as the next two assertions expect.
        assertEquals(View.VISIBLE, details(collected, "GR200"));
        assertEquals(View.VISIBLE, details(rows(list), "BT300"));
        assertEquals(View.GONE, row(rows(list), "GR200").findViewById(R.id.llDetails).getVisibility());

        // The selected state button's text turns white. The one requested job shows only its
        // requested date, with no step done.
        View requested = open(R.id.btnRequested, 1).get(0);
        assertEquals(Color.WHITE, ((TextView) dashboard.findViewById(R.id.btnRequested)).getCurrentTextColor());
        assertEquals(off, color(requested, R.id.confirmed_text));
        assertEquals("Requested : 02-11-2026", text(requested, R.id.collected_date));
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvNote).getVisibility());

        List<View> delivered = open(R.id.btnDelivered, 2);
        assertEquals(on, color(row(delivered, "HM400"), R.id.driver_collected_text));
        // The note appears under Delivered and stays hidden under Requested.
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.tvNote).getVisibility());
    }

    @Test
    public void showsDriverAndHelperAndCallsThem() {
        open(0, 2);
        assertEquals("Ali Hassan", text(dashboard.getWindow().getDecorView(), R.id.txt_driver));
        assertEquals("Next Collection : Monday", text(dashboard.getWindow().getDecorView(), R.id.next_delivery));
        assertEquals("Omar Khalid", text(dashboard.getWindow().getDecorView(), R.id.txt_helper));
        // The helper's phone icon starts an ACTION_CALL intent carrying the helper's number.
        click(dashboard, R.id.helper_phone);
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0502222222", call.getDataString());
    }

    @Test
    public void searchMatchesArticleEndCustomerOrContactIgnoringCase() {
        open(0, 2);
        SearchView search = dashboard.findViewById(R.id.search_job);
        // Each pair holds a query and the one article it should leave: a part of the article in
        // lower case, the end customer's name in upper case, and a part of a contact number.
        String[][] cases = {{"gr2", "GR200"}, {"RANA", "BT300"}, {"0509", "GR200"}};
        for (String[] c : cases) {
            search.setQuery(c[0], false);
            waitFor(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(c[1], text(rows(list).get(0), R.id.txtArticle));
        }

        // Clearing the query brings both jobs back before the second search path is tried.
        search.setQuery("", false);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The search bar that the search button opens filters the same way, and back closes it.
        click(dashboard, R.id.searchbutton);
        type(dashboard, R.id.SearchEdit, "rana");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        click(dashboard, R.id.SearchBack);
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.LinearSearch).getVisibility());
    }

    @Test
    public void deliversAJobToTheEndCustomer() {
        View hammer = row(open(R.id.btnDelivered, 2), "HM400");
        // In the Delivered list CH500 has no deliver button, while HM400 has one.
        assertEquals(View.GONE, row(rows(list), "CH500").findViewById(R.id.btnDeliver).getVisibility());
        hammer.findViewById(R.id.btnDeliver).performClick();
        waitForToast("Delivered to the end customer");
        // After the server accepts the delivery, the list reloads with the same two jobs, and
        // HM400's button is then hidden.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, row(rows(list), "HM400").findViewById(R.id.btnDeliver).getVisibility());
    }

    private void rate(String article) {
        RatingBar bar = row(rows(list), article).findViewById(R.id.ratingBar);
        long t = SystemClock.uptimeMillis();
        // A lone ACTION_UP near the bar's left edge is enough for the row to open the rating
        // dialog; the test sends no ACTION_DOWN.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static Spinner reasons(CustomRatingDialog dialog) {
        Spinner reasons = dialog.findViewById(R.id.spinnerReason);
        // The reason list arrives from the server, so the spinner's adapter is waited for.
        waitFor(() -> reasons.getAdapter() != null);
        return reasons;
    }

    @Test
    public void ratesAJobNeedingAReasonAtTwoOrLess() {
        open(R.id.btnDelivered, 2);
        rate("HM400");
        CustomRatingDialog dialog = (CustomRatingDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.smileRating.getVisibility());
        Spinner reasons = reasons(dialog);
        assertEquals("Late delivery", reasons.getAdapter().getItem(1));
        ((ViewGroup) dialog.smileRating).getChildAt(1).performClick();
        dialog.btnSubmit.performClick();
        assertEquals("Please select reason", ShadowToast.getTextOfLatestToast());
        // Reasons start at position 1 ('Late delivery' above), so position 2 is a real reason.
        // Without one, submit only shows the 'Please select reason' toast.
        reasons.setSelection(2, false);
        ShadowLooper.idleMainLooper();
        dialog.btnSubmit.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomThankyouAlertDialog);
        assertEquals("Your Token is : JOB-1000", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvToken));
        assertTrue(!dialog.isShowing());
        waitFor(() -> ((RatingBar) row(rows(list), "HM400").findViewById(R.id.ratingBar)).getRating() == 2);

        // CH500 already carries a rating, so tapping it shows a toast and opens no dialog.
        rate("CH500");
        assertEquals("You have already rated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void raisesATicketWithAReason() {
        View grinder = row(open(0, 2), "GR200");
        grinder.findViewById(R.id.tvRaiseTicket).performClick();
        ShadowLooper.idleMainLooper();
        CustomRatingDialog dialog = (CustomRatingDialog) ShadowDialog.getLatestDialog();
        // In ticket mode the smileys are hidden and only the reason and remarks are asked for.
        assertEquals(View.GONE, dialog.smileRating.getVisibility());
        Spinner reasons = reasons(dialog);
        dialog.btnSubmit.performClick();
        assertEquals("Please select reason", ShadowToast.getTextOfLatestToast());
        reasons.setSelection(1, false);
        ((TextView) dialog.findViewById(R.id.etRemarks)).setText("Still noisy");
        ShadowLooper.idleMainLooper();
        dialog.btnSubmit.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomThankyouAlertDialog);
        // After reset the new ticket sits at index 2 of the server's tickets array, and its
        // remarks are sent as suggestion.
        assertEquals("Still noisy", StandInServer.db.getAsJsonArray("tickets").get(2).getAsJsonObject().get("suggestion").getAsString());
        // Once the ticket exists, the row's label gains a check mark.
        waitFor(() -> text(row(rows(list), "GR200"), R.id.tvRaiseTicket).equals("Raise Ticket \u2713"));
    }
}
