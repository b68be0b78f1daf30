/*
 * Robolectric tests for the product details and image viewer screens. openDetails reaches details
 * as a user would: it opens the products screen for the first company, taps the first catalogue
 * row's details area and starts ProductDetailsActivity with the intent that tap produced. The
 * tests check the shown article, price, description tabs and images, the quantity buttons, the
 * favourite toggle and the add-to-cart flow. The cart is read back from StandInServer's carts
 * entry for 100045|1100.
 */
package com.talbezo.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talbezo.customer.activity.CartActivity;
import com.talbezo.customer.activity.ProductDetailsActivity;
import com.talbezo.customer.activity.ProductsActivity;
import com.talbezo.customer.activity.ViewImageActivity;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.model.images.ImageResponse;
import com.talbezo.customer.model.images.image_request.ImageRequest;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;
import com.talbezo.standin.StandInServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

public class ProductDetailsActivityTest extends ScreenTestBase {

    /** Opens the catalogue, taps the first product's details and returns that screen. */
    private static ProductDetailsActivity openDetails() {
        ProductsActivity products = ProductsActivityTest.openProducts(0);
        // Fragment 1 is the catalogue tab, whose rvProducts grid holds the product rows.
        RecyclerView grid = products.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.rvProducts);
        rows(grid).get(0).findViewById(R.id.llProductDetails).performClick();
        // getNextStartedActivity takes the intent the tap queued, so the details screen gets
        // exactly the extras the row put on it.
        Intent details = shadowOf(products).getNextStartedActivity();
        return Robolectric.buildActivity(ProductDetailsActivity.class, details).setup().get();
    }

    @Test
    public void showsDetailsSwitchesTabsAndAddsToCart() {
        ProductDetailsActivity details = openDetails();
        View screen = details.getWindow().getDecorView();
        assertEquals("DR100", text(screen, R.id.tvArticle));
        assertEquals("320.00", text(screen, R.id.tvArticlePrice));
        // The description is polled for its opening words rather than asserted at once, since it
        // is filled in after setup.
        waitFor(() -> text(screen, R.id.tvProductDetails).startsWith("Cordless drill 18V with two speeds"));
        ViewPager images = details.findViewById(R.id.viewPager);
        assertEquals(2, images.getAdapter().getCount());

        TabLayout tabs = details.findViewById(R.id.tabLayoutDetails);
        tabs.getTabAt(1).select();
        // The second tab shows the dimension line, then each feature, with every entry followed by
        // a blank line.
        assertEquals("Product Dimension(LxBxH)    (21x8x24)cm\n\nTwo-speed gearbox\n\nLED work light\n\n13 mm keyless chuck\n\n", text(screen, R.id.tvProductDetails));

        // The quantity box is cleared first. Three adds and one subtract then leave 2, so from an
        // empty box add gives 1, then 2 and 3, and subtract brings it back to 2.
        type(details, R.id.etQty, "");
        click(details, R.id.ivAdd);
        click(details, R.id.ivAdd);
        click(details, R.id.ivAdd);
        click(details, R.id.ivSubtract);
        assertEquals("2", text(screen, R.id.etQty));
        ImageView fav = details.findViewById(R.id.ivFav);
        // Comparing constant states detects that the favourite icon's drawable changed, without
        // depending on which drawable is used.
        Object before = fav.getDrawable().getConstantState();
        click(details, R.id.ivFav);
        assertNotEquals(before, fav.getDrawable().getConstantState());

        click(details, R.id.tvAddToCart);
        // A successful add turns the button into GO TO CART and stores a new server cart line at
        // index 1 with quantity 2. A second tap then opens CartActivity with company id 1100.
        waitFor(() -> "GO TO CART".equals(text(screen, R.id.tvAddToCart)));
        assertEquals("2", StandInServer.db.getAsJsonObject("carts").getAsJsonArray("100045|1100").get(1).getAsJsonObject().get("product_quantity").getAsString());
        click(details, R.id.tvAddToCart);
        Intent cart = shadowOf(details).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals("1100", cart.getStringExtra(AppContants.mCOMPANY_ID));
    }

    @Test
    public void viewImagesPagesTheImagesAndOffersSharing() {
        ProductDetailsActivity details = openDetails();
        Intent intent = new Intent(details, ViewImageActivity.class).putExtra(AppContants.mARTICLENAME, "DR100");
        ViewImageActivity viewer = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        ViewPager pages = viewer.findViewById(R.id.viewPager);
        // The viewer's pager adapter and the share button are both awaited, since neither is ready
        // right after setup.
        waitFor(() -> pages.getAdapter() != null);
        assertEquals(2, pages.getAdapter().getCount());
        waitFor(() -> viewer.findViewById(R.id.fabShare).getVisibility() == View.VISIBLE);

        // The same images come through the Rx form of the call.
        ImageRequest request = new ImageRequest();
        request.setArticleList(Collections.singletonList("DR100"));
        // blockingFirst waits for the Observable's first emission, so the Rx call runs
        // synchronously inside the test. A status of 200 and one image list entry are expected for
        // the single requested article.
        ImageResponse images = ApiClient.getClient3().create(ApiInterface.class).postImagesRx(request).blockingFirst();
        assertEquals(200, images.getStatus());
        assertEquals(1, images.getImagesList().size());
    }
}
