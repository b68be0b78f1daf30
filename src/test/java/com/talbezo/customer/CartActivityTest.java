/*
 * Robolectric tests of the cart and order screens against the StandInServer data. They cover
 * editing quantity and remarks, removing a line and placing an order, then the order list's
 * status, search and company filter, and an order's details with a rejected line. Helpers reach
 * each screen through real navigation by pulling the started Intent from the shadow. They then
 * wait for the async load to set an adapter before reading rows.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talbezo.customer.activity.CartActivity;
import com.talbezo.customer.activity.MyOrderDetailsActivity;
import com.talbezo.customer.activity.MyOrdersActivity;
import com.talbezo.customer.activity.ProductsActivity;
import com.talbezo.customer.custom.CartDetailsDialog;
import com.talbezo.customer.custom.CustomFilterDialog;
import com.talbezo.customer.custom.MyOrderDetailsDialog;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

public class CartActivityTest extends ScreenTestBase {

    /**
     * Reads the server's copy of the cart, so each check proves an action reached the backend, not
     * just the screen.
     */
    private static JsonArray cart() {
        return StandInServer.db.getAsJsonObject("carts").getAsJsonArray("100045|1100");
    }

    /** Adds a second line from the catalogue, then opens the cart from the products screen. */
    private static CartActivity openCart() {
        // The grid is read from the second fragment of the products screen, and its fourth row
        // supplies the new line.
        ProductsActivity products = ProductsActivityTest.openProducts(0);
        RecyclerView grid = products.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvProducts);
        rows(grid).get(3).findViewById(R.id.ivAddToCart).performClick();
        // The cart already holds one line, so a size of two confirms the add was stored before the
        // cart screen opens.
        waitFor(() -> cart().size() == 2);
        click(products, R.id.glCart);
        Intent intent = shadowOf(products).getNextStartedActivity();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, intent).setup().get();
        // Waiting for an adapter keeps rows() from reading an empty list.
        waitFor(() -> ((RecyclerView) cart.findViewById(R.id.rvCart)).getAdapter() != null);
        return cart;
    }

    private static CartDetailsDialog edit(CartActivity cart, int line) {
        rows(cart.findViewById(R.id.rvCart)).get(line).findViewById(R.id.ivEdit).performClick();
        // The edit click shows a dialog, and the latest dialog Robolectric recorded is that one.
        return (CartDetailsDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void editsRemovesAndPlacesTheOrder() {
        CartActivity cart = openCart();
        List<View> lines = rows(cart.findViewById(R.id.rvCart));
        assertEquals(2, lines.size());
        assertEquals("2", text(lines.get(1), R.id.tvSlNo));
        assertEquals("BT300", text(lines.get(1), R.id.tvArticle));
        assertEquals("95.00", text(lines.get(1), R.id.tvPrice));

        CartDetailsDialog dialog = edit(cart, 1);
        assertEquals("Battery pack 18V", text(dialog.getWindow().getDecorView(), R.id.tvDescription));
        // After subtract the quantity reads 1, and two adds then take it to 3, which the server
        // copy must show after Update.
        dialog.ivSubtract.performClick();
        assertEquals("1", dialog.tvQty.getText().toString());
        dialog.ivAdd.performClick();
        dialog.ivAdd.performClick();
        dialog.etRemarks.setText("Blue ones");
        dialog.btnUpdate.performClick();
        // Update goes out asynchronously, so the test polls the server cart for quantity 3 before
        // checking the remarks saved with it.
        waitFor(() -> "3".equals(cart().get(1).getAsJsonObject().get("product_quantity").getAsString()));
        assertEquals("Blue ones", cart().get(1).getAsJsonObject().get("remarks").getAsString());

        // Removing the first line leaves only the BT300 line, which is the one later found in the
        // placed order.
        edit(cart, 0).btnRemove.performClick();
        waitFor(() -> cart().size() == 1);
        // The test waits for both the server cart and the adapter count, since the list redraw can
        // lag behind the server change.
        waitFor(() -> ((RecyclerView) cart.findViewById(R.id.rvCart)).getAdapter().getItemCount() == 1);

        click(cart, R.id.btnPlaceOrder);
        // An empty cart shows tvEmpty. The placed order is then found on the server by
        // order_status "0" and must carry executive E01 and the remaining article.
        waitFor(() -> cart.findViewById(R.id.tvEmpty).getVisibility() == View.VISIBLE);
        JsonObject order = StandInServer.find("orders", "order_status", "0");
        assertEquals("E01", order.get("executive_id").getAsString());
        assertEquals("BT300", order.getAsJsonArray("lines").get(0).getAsJsonObject().get("article").getAsString());
        assertEquals(View.GONE, cart.findViewById(R.id.btnPlaceOrder).getVisibility());
    }

    /**
     * Signs in as C100 and waits for the orders list adapter before any rows are read.
     */
    private static MyOrdersActivity openOrders() {
        signIn("C100");
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        waitFor(() -> ((RecyclerView) orders.findViewById(R.id.rvMyOrders)).getAdapter() != null);
        return orders;
    }

    private static int statusColor(MyOrdersActivity orders) {
        View row = rows(orders.findViewById(R.id.rvMyOrders)).get(0);
        // The status marker is a GradientDrawable whose fill colour carries the status; it is read
        // from the first row.
        return ((GradientDrawable) row.findViewById(R.id.tvStatusColor).getBackground()).getColor().getDefaultColor();
    }

    /**
     * A company below zero presses Clear; otherwise the matching radio button in the company group
     * is checked and applied.
     */
    private static void filter(MyOrdersActivity orders, int company) {
        click(orders, R.id.ivFilter);
        CustomFilterDialog dialog = (CustomFilterDialog) ShadowDialog.getLatestDialog();
        assertEquals("Clear", dialog.btnCancel.getText().toString());
        if (company < 0) {
            dialog.btnCancel.performClick();
        } else {
            ((RadioButton) dialog.rgCompany.getChildAt(company)).setChecked(true);
            dialog.btnUpdate.performClick();
        }
    }

    @Test
    public void myOrdersShowStatusSearchAndCompanyFilter() {
        MyOrdersActivity orders = openOrders();
        List<View> rows = rows(orders.findViewById(R.id.rvMyOrders));
        assertEquals(2, rows.size());
        assertEquals("Approved", text(rows.get(0), R.id.tvStatus));
        assertEquals("Rejected: 1", text(rows.get(1), R.id.tvRejectedCount));

        ((SearchView) orders.findViewById(R.id.svSearch)).setQuery("hardware", false);
        // Searching "hardware" leaves one of the two orders, and the adapter count is polled until
        // it does.
        waitFor(() -> ((RecyclerView) orders.findViewById(R.id.rvMyOrders)).getAdapter().getItemCount() == 1);

        // Company 1 shows the rejected order with the red marker, company 0 the approved one with
        // green, and Clear brings back both orders.
        filter(orders, 1);
        assertEquals("Rejected", text(rows(orders.findViewById(R.id.rvMyOrders)).get(0), R.id.tvStatus));
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.red), statusColor(orders));
        filter(orders, 0);
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.green), statusColor(orders));
        filter(orders, -1);
        assertEquals(2, rows(orders.findViewById(R.id.rvMyOrders)).size());
        ((SearchView) orders.findViewById(R.id.svSearch)).setQuery("hardwar", false);
        waitFor(() -> ((RecyclerView) orders.findViewById(R.id.rvMyOrders)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void orderDetailsShowLinesRejectedInRedAndTheDetailsDialog() {
        MyOrdersActivity orders = openOrders();
        // The second order is the one with a rejected line.
        rows(orders.findViewById(R.id.rvMyOrders)).get(1).performClick();
        Intent intent = shadowOf(orders).getNextStartedActivity();
        MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class, intent).setup().get();
        ListView prices = details.findViewById(R.id.my_list2);
        waitFor(() -> prices.getAdapter() != null);
        assertEquals(View.GONE, details.findViewById(R.id.tvPriceHeading).getVisibility());
        View line = prices.getAdapter().getView(0, null, prices);
        // The rejected line's row is red, and both its price fields are hidden along with the
        // price heading.
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.red), ((ColorDrawable) line.findViewById(R.id.tablerow_2).getBackground()).getColor());
        assertEquals(View.GONE, line.findViewById(R.id.tvPrice).getVisibility());
        assertEquals(View.GONE, line.findViewById(R.id.tvChangedPrice).getVisibility());
        line.findViewById(R.id.ivDetails).performClick();
        ShadowLooper.idleMainLooper();
        MyOrderDetailsDialog dialog = (MyOrderDetailsDialog) ShadowDialog.getLatestDialog();
        assertEquals("HM400", text(dialog.getWindow().getDecorView(), R.id.tvArticle));
    }
}
