/*
 * Robolectric tests of the collection request form on the dashboard. They cover company and
 * customer fill-in, article search and reasons, barcode and batch scans, ordered validation before
 * submit, clearing, and the right-to-left Arabic layout. open logs in, stores the language choice
 * and waits for the customer name. The other helpers drive the autocomplete, scanner results,
 * multi-choice dialogs and submit.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.QrCodeScannerActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CollectionActivityTest extends ScreenTestBase {

    private DashboardActivity dashboard;

    private void open(String language) {
        // Logs in as C100 and stores language "1" or "2" before the dashboard is built, so the
        // screen reads it when created; "2" gives the right-to-left layout.
        nextScreen(logIn("C100", "pass100"));
        signIn("C100").edit().putString("language", language).commit();
        dashboard = DashboardActivityTest.openDashboard();
        waitFor(() -> !text(dashboard.getWindow().getDecorView(), R.id.txt_customer_name).isEmpty());
    }

    private String text(int id) {
        return text(dashboard.getWindow().getDecorView(), id);
    }

    private void pickArticle(String typed, String article) {
        AutoCompleteTextView search = dashboard.findViewById(R.id.article_search);
        // Types one character at a time so each prefix runs the autocomplete filter as real typing
        // would; the first suggestion must be the wanted article.
        for (int i = 1; i <= typed.length(); i++) {
            search.setText(typed.substring(0, i));
        }
        assertEquals(article, search.getAdapter().getItem(0));
        search.setText(article);
        // Calls the item click listener directly with position 0, which selects the article and
        // loads its description and reasons.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    private Spinner reasons() {
        return dashboard.findViewById(R.id.spinner_reason);
    }

    private void scan(int icon, String result) {
        click(dashboard, icon);
        Intent scanner = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(QrCodeScannerActivity.class.getName(), scanner.getComponent().getClassName());
        // Feeds the scanner result back as if the scanner activity had returned, then runs the
        // main looper so the result handler finishes before the asserts.
        shadowOf(dashboard).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("result", result));
        ShadowLooper.idleMainLooper();
    }

    private void choose(int field, Integer... items) {
        click(dashboard, field);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Selects the given indices in the multi-choice dialog and confirms; the screen joins the
        // chosen labels with commas.
        dialog.setSelectedIndices(items);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private void submit() {
        click(dashboard, R.id.submit);
    }

    @Test
    public void fillsCompanyCustomerAndReferencesAndClearsOnCompanyChange() {
        open("1");
        assertEquals("Western Tools", text(R.id.txt_company));
        assertEquals("Blue Tools Trading - Deira", text(R.id.txt_customer_name));
        assertEquals("Deira ( 100045 ) ", text(R.id.txt_area_code));
        Spinner references = dashboard.findViewById(R.id.spinner_customer_reference);
        assertEquals("Warehouse", references.getAdapter().getItem(2));
        assertFalse(dashboard.findViewById(R.id.edit_cust_refe).isFocusable());

        type(dashboard, R.id.edit_batch_code, "B-1");
        ((Spinner) dashboard.findViewById(R.id.spinner_company)).setSelection(1, false);
        // Selecting the second company loads that company's customer and clears the batch code
        // typed before.
        ShadowLooper.idleMainLooper();
        assertEquals("Blue Tools Trading - Karama", text(R.id.txt_customer_name));
        assertEquals("", text(R.id.edit_batch_code));
    }

    @Test
    public void articleSearchShowsDescriptionAndReasonsOfItsSubCode() {
        open("1");
        pickArticle("DR", "DR100");
        assertEquals("Cordless drill 18V ( 6291100000017 )", text(R.id.txt_article_disc));
        // DR100's sub code yields three reasons plus the "Select Reason:-" prompt at position 0,
        // while BT300 yields two plus the prompt.
        assertEquals(4, reasons().getAdapter().getCount());
        assertEquals("Select Reason:-", reasons().getAdapter().getItem(0));
        pickArticle("BT", "BT300");
        assertEquals(3, reasons().getAdapter().getCount());
        assertEquals("Battery not charging", reasons().getAdapter().getItem(1));
    }

    @Test
    public void scansFindArticlesAndFillTheBatchCode() {
        open("1");
        scan(R.id.img_barcode, "6291100000031");
        assertEquals("BT300", text(R.id.article_search));
        assertEquals("Battery pack 18V ( 6291100000031 )", text(R.id.txt_article_disc));
        // A code that matches no article gives a not-found toast, and an empty result gives a scan
        // failure toast; the batch scan writes its text straight into the batch field.
        scan(R.id.img_barcode, "0000000000000");
        assertEquals("Article not found", ShadowToast.getTextOfLatestToast());
        scan(R.id.img_barcode, "");
        assertEquals("Scanning failed.", ShadowToast.getTextOfLatestToast());
        scan(R.id.img_batch_code, "B-2611");
        assertEquals("B-2611", text(R.id.edit_batch_code));
    }

    @Test
    public void submitChecksInOrderThenSendsTheRequest() {
        open("1");
        // Each submit reports only the first missing item, so the fields are filled one by one:
        // article, then reason, then product status.
        submit();
        assertEquals("Please select Article !!", ShadowToast.getTextOfLatestToast());
        pickArticle("GR", "GR200");
        submit();
        assertEquals("Please Select reason.", ShadowToast.getTextOfLatestToast());
        // Reason position 2 is stored as "Motor noise" for GR200.
        reasons().setSelection(2, false);
        ShadowLooper.idleMainLooper();
        submit();
        assertEquals("Please Select product status", ShadowToast.getTextOfLatestToast());

        choose(R.id.txt_product_status, 0, 2);
        assertEquals("With box,Scratches", text(R.id.txt_product_status));
        choose(R.id.txt_accessories, 1, 4);
        assertEquals("Battery,Cables", text(R.id.txt_accessories));
        ((RadioButton) dashboard.findViewById(R.id.radiobutton2)).setChecked(true);
        // A quantity of "0" is cleared at once, so zero never reaches submit.
        type(dashboard, R.id.edit_qty, "0");
        assertEquals("", text(R.id.edit_qty));
        type(dashboard, R.id.edit_qty, "2");
        type(dashboard, R.id.edit_customer_name, "Huda Karim");
        submit();
        // A "Status" alert confirms the send. The server job carries the article, the reason, the
        // joined accessories, dealer_service "1" with the second radio button checked, and state
        // "requested".
        assertEquals("Status", alertTitle());
        assertEquals(View.GONE, dashboard.findViewById(R.id.shadowView).getVisibility());
        JsonObject job = StandInServer.find("jobs", "end_cust_name", "Huda Karim");
        assertEquals("GR200", job.get("article").getAsString());
        assertEquals("Motor noise", job.get("reason").getAsString());
        assertEquals("1", job.get("dealer_service").getAsString());
        assertEquals("Battery,Cables", job.get("access_missing").getAsString());
        assertEquals("requested", job.get("state").getAsString());

        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the alert resets the form: the article is empty and the quantity is back to
        // 1.
        ShadowLooper.idleMainLooper();
        assertEquals("", text(R.id.article_search));
        assertEquals("1", text(R.id.edit_qty));

        // The Requested tab then lists two jobs after the new request.
        click(dashboard, R.id.btnRequested);
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) dashboard.findViewById(R.id.rvService)).getAdapter() != null
                && ((androidx.recyclerview.widget.RecyclerView) dashboard.findViewById(R.id.rvService)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void scannerOpensAndAsksForTheCamera() {
        QrCodeScannerActivity scanner = Robolectric.buildActivity(QrCodeScannerActivity.class).setup().get();
        // The scanner asks for the camera permission as soon as it is created.
        assertEquals(Manifest.permission.CAMERA, shadowOf(scanner).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void clearResetsTheForm() {
        open("1");
        pickArticle("DR", "DR100");
        ((RadioButton) dashboard.findViewById(R.id.radiobutton2)).setChecked(true);
        type(dashboard, R.id.edit_qty, "5");
        // Clear empties the article, sets the quantity back to 1 and re-checks the first radio
        // button.
        click(dashboard, R.id.clear);
        assertEquals("", text(R.id.article_search));
        assertEquals("1", text(R.id.edit_qty));
        assertEquals(true, ((RadioButton) dashboard.findViewById(R.id.radiobutton1)).isChecked());
    }

    @Test
    public void arabicLayoutIsRightToLeftWithArabicSuccessText() {
        open("2");
        // Language "2" turns the collection layout right-to-left, and the success message is then
        // compared with its Arabic text.
        assertEquals(View.LAYOUT_DIRECTION_RTL, dashboard.findViewById(R.id.layout_collection).getLayoutDirection());
        pickArticle("DR", "DR100");
        reasons().setSelection(1, false);
        ShadowLooper.idleMainLooper();
        choose(R.id.txt_product_status, 1);
        submit();
        // The title is not checked here; only the message text that follows is.
        alertTitle();
        assertEquals("تم الطلب بنجاح", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
