/*
 * Drives the dashboard's company list after signIn has seeded a customer's preferences. It checks
 * which rows show, that the My Orders button opens MyOrdersActivity, and that picking a company
 * opens ProductsActivity and fills the Products table. pickCompany waits for the list's adapter,
 * clicks a laid-out row and returns the intent that the click starts. productRows counts one
 * company's Products rows through SplashScreenActivity.dbHelper, which the base class renews
 * before each test, so counts start from an empty database.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.activity.DashboardActivity;
import com.talbezo.customer.activity.MyOrdersActivity;
import com.talbezo.customer.activity.ProductsActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.customer.model.executive.ExecutiveDataResponse;
import com.talbezo.customer.utility.AppContants;

import org.junit.Test;

import java.util.List;

public class SelectCompanyForSaleOrderFragmentTest extends ScreenTestBase {

    /** Signs in, opens the Sales tab and picks the company in that row; returns the products screen's intent. */
    static Intent pickCompany(DashboardActivity dashboard, int row) {
        RecyclerView companies = dashboard.findViewById(R.id.rvCompany);
        // The adapter appears only once the company data has arrived; rows() on a list without one
        // would lay out no children, and get(row) would throw.
        waitFor(() -> companies.getAdapter() != null);
        rows(companies).get(row).performClick();
        return nextScreen(dashboard);
    }

    private static int productRows(String company) {
        // count(*) returns exactly one row even when nothing matches, so moveToFirst needs no
        // check and getInt(0) yields 0 for an unknown company.
        Cursor c = SplashScreenActivity.dbHelper.getReadableDatabase().rawQuery("SELECT count(*) FROM Products WHERE company = ?", new String[]{company});
        c.moveToFirst();
        return c.getInt(0);
    }

    @Test
    public void listsTheLoginsCompaniesAndOpensMyOrders() {
        signIn("C100");
        DashboardActivity dashboard = DashboardActivityTest.openDashboard();
        RecyclerView companies = dashboard.findViewById(R.id.rvCompany);
        waitFor(() -> companies.getAdapter() != null);
        List<View> rows = rows(companies);
        // C100 has two companies: 1100 in row 0 and 1200 in row 1. pickCompany's index relies on
        // that order.
        assertEquals(2, rows.size());
        assertEquals("Western Hardware", text(rows.get(1), R.id.tvCompany));
        assertEquals("Customer : 100045", text(rows.get(0), R.id.tvCustomer));
        click(dashboard, R.id.fabMyOrders);
        assertEquals(MyOrdersActivity.class.getName(), nextScreen(dashboard).getComponent().getClassName());
    }

    @Test
    public void aLoginWithoutCompaniesSeesTheEmptyLayout() {
        signIn("C200");
        DashboardActivity dashboard = DashboardActivityTest.openDashboard();
        // C200 has no companies; both visibility changes follow the server's answer, so each is
        // waited for rather than asserted at once.
        waitFor(() -> dashboard.findViewById(R.id.llEmptyLayout).getVisibility() == View.VISIBLE);
        waitFor(() -> dashboard.findViewById(R.id.fabMyOrders).getVisibility() != View.VISIBLE);
    }

    @Test
    public void firstPickOfTheDayLoadsThePriceFilesOfThatCompanyOnly() {
        signIn("C100");
        DashboardActivity dashboard = DashboardActivityTest.openDashboard();
        Intent products = pickCompany(dashboard, 0);
        assertEquals(ProductsActivity.class.getName(), products.getComponent().getClassName());
        assertEquals("1100", ((ExecutiveDataResponse) products.getSerializableExtra(AppContants.mCUSTOMER_DATA)).getCompanyCode());
        // XX900 is another customer's row; SW700 (A955) and A954 for DXB are kept.
        assertEquals(8, productRows("1100"));

        // Tapping the same company a second time still starts a screen. The 8 rows for 1100
        // checked below show that this second pick added no duplicates.
        rows(dashboard.findViewById(R.id.rvCompany)).get(0).performClick();
        assertNotNull(shadowOf(dashboard).getNextStartedActivity());

        // Picking 1200 loads its own 2 rows and leaves 1100's 8 untouched.
        pickCompany(dashboard, 1);
        assertEquals(8, productRows("1100"));
        assertEquals(2, productRows("1200"));
    }
}
