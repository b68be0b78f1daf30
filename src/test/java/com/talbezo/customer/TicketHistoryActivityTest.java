package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talbezo.customer.activity.TicketHistoryActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

public class TicketHistoryActivityTest extends ScreenTestBase {

    private TicketHistoryActivity history;

    private void open() {
        signIn("C100");
        history = Robolectric.buildActivity(TicketHistoryActivity.class).setup().get();
        // Waits for the pager adapter, then runs pending main-looper tasks, so that the fragments'
        // views and rows exist before list() reads them.
        waitFor(() -> ((ViewPager) history.findViewById(R.id.viewPager)).getAdapter() != null);
        ShadowLooper.idleMainLooper();
    }

    private RecyclerView list(int tab) {
        // Takes the fragment's position in the fragment manager as the tab index, 0 for open and 1
        // for closed, so this relies on fragments being added in tab order.
        return history.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.rvTicketHistory);
    }

    @Test
    public void showsOpenAndClosedTicketsWithTheirDetails() {
        open();
        TabLayout tabs = history.findViewById(R.id.tabLayout);
        assertEquals("Closed", tabs.getTabAt(1).getText());
        View open = rows(list(0)).get(0);
        assertEquals("Ticket No.: 901", text(open, R.id.tvTicketId));
        assertEquals("GR200(Angle grinder 900W)", text(open, R.id.tvArticle));
        assertEquals("J-1002", text(open, R.id.tvJobNo));
        assertEquals("Feedback: Late delivery", text(open, R.id.tvReason));
        // An open ticket's row keeps its reopen action hidden.
        assertEquals(View.GONE, open.findViewById(R.id.tvReopenTicket).getVisibility());
        View closed = rows(list(1)).get(0);
        assertEquals("WIG Response : Tested and working", text(closed, R.id.tvClosedReason));
        assertEquals(2f, ((RatingBar) closed.findViewById(R.id.ratingBar)).getRating(), 0);
        assertTrue(text(closed, R.id.tvClosedDate).startsWith("Closed Date : "));

        SearchView search = history.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.svSearch);
        // Passing false changes the text without submitting it. The query "99" should match no
        // ticket, so the test waits for the open list to filter down to zero rows.
        search.setQuery("99", false);
        waitFor(() -> list(0).getAdapter().getItemCount() == 0);
    }

    @Test
    public void recreatedScreenLoadsItsTicketsAgain() {
        signIn("C100");
        ActivityController<TicketHistoryActivity> screen = Robolectric.buildActivity(TicketHistoryActivity.class).setup();
        waitFor(() -> ((ViewPager) screen.get().findViewById(R.id.viewPager)).getAdapter() != null);
        ShadowLooper.idleMainLooper();
        // recreate() tears down and rebuilds the activity and returns the new instance. The test
        // passes only if that new instance gets a pager adapter again.
        history = screen.recreate().get();
        waitFor(() -> ((ViewPager) history.findViewById(R.id.viewPager)).getAdapter() != null);
    }

    private void reopenFirstClosed() {
        rows(list(1)).get(0).findViewById(R.id.tvReopenTicket).performClick();
        // Tapping reopen shows a confirmation dialog. Its positive button sends the reopen
        // request, and idling the looper lets that request start.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void reopensAClosedTicket() {
        open();
        reopenFirstClosed();
        waitForToast("Successfully Re-Opened Ticket");
        // After a successful reopen the screen reloads. The wait checks that both fragments exist
        // before reading the open list, and it expects two open rows once the reopened ticket has
        // moved in.
        waitFor(() -> history.getSupportFragmentManager().getFragments().size() >= 2 && list(0).getAdapter() != null
                && list(0).getAdapter().getItemCount() == 2);
    }

    @Test
    public void reopenRefusedShowsTheServersMessage() {
        open();
        // Marks ticket 902 as open on the server only, while the screen still lists it as closed.
        // The server's reopen check then fails, because the status is no longer "closed", and the
        // refusal message should appear in a toast.
        StandInServer.find("tickets", "id", "902").addProperty("status", "open");
        reopenFirstClosed();
        waitForToast("Only a closed ticket can be reopened");
    }
}
