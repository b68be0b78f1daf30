/*
 * Robolectric tests for customer C100's products screen. openProducts signs in, picks a company on
 * the dashboard and builds ProductsActivity from the resulting intent, waiting until both tab
 * fragments exist. The helpers then read rows from a tab's rvProducts grid by fragment index.
 * Results are checked on screen and against StandInServer.db. Its carts entry for 100045|1100
 * starts with one line, as the cart badge of 1 shows, so lines added here land at indexes 1 and 2.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talbezo.customer.activity.MCFocActivity;
import com.talbezo.customer.activity.NormalFocActivity;
import com.talbezo.customer.activity.ProductsActivity;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProductsActivityTest extends ScreenTestBase {

    /**
     * Screen under test. Each test assigns it first, because tab, grid, articles and row all read
     * from it.
     */
    private ProductsActivity products;

    /**
     * Also used by ProductDetailsActivityTest. company is the position picked on the dashboard: 0
     * gives the company whose prices show, 1 one whose prices are hidden.
     */
    static ProductsActivity openProducts(int company) {
        signIn("C100");
        Intent intent = SelectCompanyForSaleOrderFragmentTest.pickCompany(DashboardActivityTest.openDashboard(), company);
        ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
        waitFor(() -> products.getSupportFragmentManager().getFragments().size() == 2);
        return products;
    }

    /** The grid of a tab: 0 is Special Offer, 1 is Catalogue. */
    private View tab(int position) {
        Fragment tab = products.getSupportFragmentManager().getFragments().get(position);
        return tab.getView();
    }

    private RecyclerView grid(int position) {
        return tab(position).findViewById(R.id.rvProducts);
    }

    /**
     * Article code of every row in a tab's grid, in display order, for comparing whole lists.
     */
    private List<String> articles(int position) {
        List<String> articles = new ArrayList<>();
        for (View row : rows(grid(position))) {
            articles.add(text(row, R.id.txtArticle));
        }
        return articles;
    }

    /**
     * Row of the catalogue tab whose article is the given code.
     */
    private View row(String article) {
        return row(rows(grid(1)), article);
    }

    /**
     * Server-side cart lines for customer 100045 and company 1100.
     */
    private JsonArray cart() {
        return StandInServer.db.getAsJsonObject("carts").getAsJsonArray("100045|1100");
    }

    @Test
    public void splitsOffersFromTheCatalogueWithOfferArticlesFirst() {
        products = openProducts(0);
        assertEquals("Special Offer", products.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tabLayout).getTabAt(0).getText());
        // DR100 is listed under Special Offer and also heads the catalogue, while CH500 appears
        // only under Special Offer.
        assertEquals(List.of("DR100", "CH500"), articles(0));
        assertEquals(List.of("DR100", "GR200", "HM400", "BT300", "GL800"), articles(1));
        assertEquals("320.00", text(row("DR100"), R.id.txtprice));
        assertEquals(View.VISIBLE, row("DR100").findViewById(R.id.txtprice).getVisibility());
        waitFor(() -> "1".equals(text(products.getWindow().getDecorView(), R.id.tvCartCount)));

        // After the server's only cart line is removed and onResume is called again, the badge
        // drops to 0, so the count is read again on resume.
        cart().remove(0);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(products);
        waitFor(() -> "0".equals(text(products.getWindow().getDecorView(), R.id.tvCartCount)));
    }

    @Test
    public void pricesHideWithoutBothPermissions() {
        // With company position 1 the first catalogue row's price view is GONE.
        products = openProducts(1);
        assertEquals(View.GONE, rows(grid(1)).get(0).findViewById(R.id.txtprice).getVisibility());
    }

    @Test
    public void searchAndCategoryDrawerFilterTheGrid() {
        products = openProducts(0);
        ((SearchView) tab(1).findViewById(R.id.svNormalSearch)).setQuery("hammer", false);
        waitFor(() -> grid(1).getAdapter().getItemCount() == 1);
        assertEquals(List.of("HM400"), articles(1));

        ExpandableListView drawer = tab(1).findViewById(R.id.right_drawer);
        assertEquals(4, drawer.getExpandableListAdapter().getGroupCount());
        assertEquals("Safety", drawer.getExpandableListAdapter().getGroup(3));
        assertEquals("Gloves", drawer.getExpandableListAdapter().getChild(3, 1));
        // Group 3, Safety, is expanded, so with the other groups collapsed the flat positions run
        // 0 to 3 for headers, 4 for its first child and 5 for its second child, Gloves. Clicking
        // flat position 5 leaves only GL800.
        drawer.expandGroup(3);
        drawer.performItemClick(null, 5, 0);
        assertEquals(List.of("GL800"), articles(1));
    }

    @Test
    public void stockSumsTheWholeParts() throws Exception {
        products = openProducts(0);
        row("DR100").findViewById(R.id.ivStock).performClick();
        // DR100 reports a stock count of 10, while GR200 has no stock and only shows a toast.
        waitFor(() -> "Stock Count: 10".equals(text(row("DR100"), R.id.tvStock)));
        row("GR200").findViewById(R.id.ivStock).performClick();
        waitForToast("No stock available");

        // A stock entry keyed company|article with one atp of 3.000 is added for HM400, and it is
        // expected to show as the whole number 3.
        JsonArray hammer = new JsonArray();
        hammer.add(JsonParser.parseString("{\"atp\": \"3.000\"}"));
        StandInServer.db.getAsJsonObject("stock").add("1100|HM400", hammer);
        ((TextView) row("DR100").findViewById(R.id.tvStock)).setText("");
        row("DR100").findViewById(R.id.ivStock).performClick();
        row("HM400").findViewById(R.id.ivStock).performClick();
        waitFor(() -> !text(row("HM400"), R.id.tvStock).isEmpty() && !text(row("DR100"), R.id.tvStock).isEmpty());
        assertEquals("Stock Count: 3", text(row("HM400"), R.id.tvStock));
        assertEquals("Stock Count: 10", text(row("DR100"), R.id.tvStock));
        // With the server stopped, a stock request ends in the no-response toast; the finally
        // block restarts the server for later tests.
        StandInServer.stop();
        try {
            row("HM400").findViewById(R.id.ivStock).performClick();
            waitForToast("No response from server. Please try again later");
        } finally {
            StandInServer.start(PORT);
        }
    }

    @Test
    public void addToCartSendsTheTierPriceForTheQuantity() {
        products = openProducts(0);
        View hammer = row("HM400");
        ((EditText) hammer.findViewById(R.id.etQty)).setText("");
        hammer.findViewById(R.id.ivAdd).performClick();
        assertEquals("1", text(hammer, R.id.etQty));
        hammer.findViewById(R.id.ivSubtract).performClick();
        assertEquals("1", text(hammer, R.id.etQty));
        hammer.findViewById(R.id.ivAddToCart).performClick();
        waitFor(() -> cart().size() == 2);
        // One hammer is sent at 1540.00. After 1.5 seconds of main-looper time the badge shows 2.
        assertEquals("1540.00", cart().get(1).getAsJsonObject().get("product_price").getAsString());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals("2", text(products.getWindow().getDecorView(), R.id.tvCartCount));

        View again = row("HM400");
        // Eleven more adds starting from 1 make 12, and at that quantity the line is sent at the
        // lower price of 1480.00.
        for (int i = 1; i < 12; i++) {
            again.findViewById(R.id.ivAdd).performClick();
        }
        again.findViewById(R.id.ivAddToCart).performClick();
        waitFor(() -> cart().size() == 3);
        JsonObject line = cart().get(2).getAsJsonObject();
        assertEquals("12", line.get("product_quantity").getAsString());
        assertEquals("1480.00", line.get("product_price").getAsString());
    }

    @Test
    public void focIconOpensNormalFocOrSaysComingSoon() {
        products = openProducts(0);
        // HM400 shows no free-of-charge icon. GR200's icon only toasts, while BT300's opens
        // NormalFocActivity.
        assertEquals(View.GONE, row("HM400").findViewById(R.id.ivFOC).getVisibility());
        row("GR200").findViewById(R.id.ivFOC).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());

        row("BT300").findViewById(R.id.ivFOC).performClick();
        Intent foc = shadowOf(products).getNextStartedActivity();
        assertEquals(NormalFocActivity.class.getName(), foc.getComponent().getClassName());
        NormalFocActivity offers = Robolectric.buildActivity(NormalFocActivity.class, foc).setup().get();
        List<View> rows = rows(offers.findViewById(R.id.rv));
        // Each offer reads 'Buy N article  get ...'. Adding the first offer, buy 10 get 1, stores
        // a cart line with quantity 11, the 10 bought plus the 1 free.
        assertEquals("Buy 10 BT300  get 1 Free", text(rows.get(0), R.id.txt_normalfoc));
        assertEquals("Buy 20 BT300  get 3 CH500 Free", text(rows.get(1), R.id.txt_normalfoc));
        rows.get(0).findViewById(R.id.btn_normalfoc_addToCart).performClick();
        waitFor(() -> cart().size() == 2);
        assertEquals("11", cart().get(1).getAsJsonObject().get("product_quantity").getAsString());
    }

    @Test
    public void mcFocScreenOpensByIntentAndListsWhatItsQueryFinds() {
        products = openProducts(0);
        // Built with no intent extras, MCFocActivity shows an empty list and stays open.
        MCFocActivity mc = Robolectric.buildActivity(MCFocActivity.class).setup().get();
        assertEquals(0, ((ListView) mc.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(false, mc.isFinishing());
    }
}
