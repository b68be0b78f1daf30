/*
 * Robolectric test of the app feedback screen. Submit is refused until a feedback type is chosen.
 * The suggestion is then sent, the thank-you dialog shows the returned token, and the activity
 * finishes after a delay.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import com.talbezo.customer.activity.ApplicationFeedback;
import com.talbezo.customer.custom.CustomThankyouAlertDialog;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class ApplicationFeedbackTest extends ScreenTestBase {

    @Test
    public void needsATypeThenSendsTheSuggestionAndCloses() {
        signIn("C100");
        ApplicationFeedback feedback = Robolectric.buildActivity(ApplicationFeedback.class).setup().get();
        click(feedback, R.id.btnSubmit);
        assertEquals("Please select Feedback Type", ShadowToast.getTextOfLatestToast());

        Spinner types = feedback.findViewById(R.id.spinnerFeedbackType);
        // A restore can report the selection before any row view exists.
        types.getOnItemSelectedListener().onItemSelected(types, null, 1, 1);
        // Spinner position 2 shows up on the server as feedback_type "2", so the index is sent as
        // is.
        types.setSelection(2, false);
        type(feedback, R.id.etRemarks, "Dark mode please");
        // Lets queued main-thread work, including the selection callback, run before the submit
        // click.
        ShadowLooper.idleMainLooper();
        click(feedback, R.id.btnSubmit);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomThankyouAlertDialog);
        assertEquals("Your Token is : APP-1000", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvToken));
        assertEquals("2", StandInServer.db.getAsJsonArray("app_feedbacks").get(0).getAsJsonObject().get("feedback_type").getAsString());
        // Advances the main looper clock three seconds so the delayed finish queued after the
        // dialog can run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(feedback.isFinishing());
    }
}
