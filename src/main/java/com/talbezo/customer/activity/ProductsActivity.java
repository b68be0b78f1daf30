/*
 * Shows a customer's products in two tabs and lets items be added to that customer's server cart,
 * keeping a count badge up to date. onCreate reads the customer record from the launching intent
 * into a static field and fetches the cart count. It then loads products through the shared
 * database helper on a background task; only when that task finishes are the tabs, the pager
 * adapter and the cart-button click set up. onAddToCartClicked runs the add path: it looks up the
 * article's tiered price, picks the tier for the quantity, posts the line and animates the item
 * image onto the cart badge before showing the new count.
 */
package com.talbezo.customer.activity;

import android.animation.Animator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talbezo.customer.R;
import com.talbezo.customer.custom.CircleAnimationUtil;
import com.talbezo.customer.custom.MyToast;
import com.talbezo.customer.fragments.LiquidatedProducts;
import com.talbezo.customer.fragments.NormalProducts;
import com.talbezo.customer.interfaces.AddToCartListener;
import com.talbezo.customer.model.add_to_cart.AddToCartResponse;
import com.talbezo.customer.model.cart.CartResponse;
import com.talbezo.customer.model.db_products.Products;
import com.talbezo.customer.model.executive.ExecutiveDataResponse;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductsActivity extends WesternBaseActivity implements AddToCartListener {
    ImageView backbutton;
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView tvCartCount;
    GridLayout glCart;

    ProgressDialog dialog_server;
    /**
     * Static and public, so it can be read without an instance of this screen. It is set in
     * handleEvents from the launching intent, and every request built here reads it.
     */
    public static ExecutiveDataResponse executiveDataResponse;
    public static ArrayList<Products> products_;
    public static ArrayList<Products> liquidation;
    public static List<String> commonArticle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        setupUI(findViewById(R.id.parent));
        initViews();
        handleEvents();
    }

    private void handleEvents() {
        // The intent must carry the customer record under mCUSTOMER_DATA; with no extras,
        // getExtras() returns null and this line throws. The record is read first because both the
        // cart fetch and the product load below use it.
        executiveDataResponse = (ExecutiveDataResponse) getIntent().getExtras().getSerializable(AppContants.mCUSTOMER_DATA);

        postCart(executiveDataResponse.getCustomerCode(), executiveDataResponse.getCompanyCode());


        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductsActivity.this.onBackPressed();
            }
        });

        // Both lists are reset to empty on each start, before the background load begins.
        products_ = new ArrayList<>();
        liquidation = new ArrayList<>();
        // Tabs are built only when this load completes, so no product fragment exists before the
        // query ends.
        new AsyncTaskGetProducts().execute();

    }

    private class AsyncTaskGetProducts extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // dialog_server is shared with postAddToCart; whichever dialog was created last is the
            // one onDestroy dismisses.
            dialog_server = new ProgressDialog(ProductsActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            dialog_server.setMessage("Loading...");
            dialog_server.setCanceledOnTouchOutside(false);
            dialog_server.show();
        }


        @Override
        protected String doInBackground(String... strings) {

            // used to get all products from database
            SplashScreenActivity.dbHelper.selectAllProductsWithLiqudation(executiveDataResponse.getCustomerCode(), executiveDataResponse.getCompanyCode(), executiveDataResponse.getCustomerGroup(), executiveDataResponse.getArea(), executiveDataResponse.getOrderTypeLiq());

            // onPostExecute never reads the returned string; the task exists to run the query off
            // the main thread and then build the UI.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog_server.dismiss();
            //Adding the tabs using addTab() method
            tabLayout.addTab(tabLayout.newTab().setText("Special Offer"));
            // Tab order must match MyAdapter.getItem: position 0, Special Offer, maps to
            // LiquidatedProducts and position 1, Catalogue, maps to NormalProducts.
            tabLayout.addTab(tabLayout.newTab().setText("Catalogue"));
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            //Creating our pager adapter
            FragmentManager fm = getSupportFragmentManager();
            // Two tabs were just added, so the adapter reports two pages and the null default in
            // getItem is not reached.
            int size = tabLayout.getTabCount();
            MyAdapter adapter = new MyAdapter(ProductsActivity.this, fm, size);

            //Adding adapter to pager
            viewPager.setAdapter(adapter);

            //Keeping tabs and pages in sync
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            // Together with the page-change listener above, this keeps both sides in sync: swiping
            // moves the tab and tapping a tab moves the page.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });

            // Set only after the load, so the cart screen can't be opened while products are still
            // loading. It passes the customer and company codes on to CartActivity.
            glCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                    intent.putExtra(AppContants.mCUSTOMER_ID, executiveDataResponse.getCustomerCode());
                    intent.putExtra(AppContants.mCOMPANY_ID, executiveDataResponse.getCompanyCode());
                    startActivity(intent);
                }
            });
        }
    }

    private void initViews() {
        backbutton = findViewById(R.id.backbutton);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        tvCartCount = findViewById(R.id.tvCartCount);
        glCart = findViewById(R.id.glCart);
    }

    /**
     * Entry point for add-to-cart taps; it passes everything straight to postAddToCart.
     */
    @Override
    public void onAddToCartClicked(String quantity, Products products, ImageView imageView, String orderType) {
        postAddToCart(quantity, products, imageView, orderType);
    }

    /**
     * Animates the tapped product image toward glCart over 1000 ms. The badge text changes only in
     * onAnimationEnd, so the new count appears as the image arrives.
     */
    private void makeFlyAnimation(ImageView targetView, String cartCount) {
        new CircleAnimationUtil().attachActivity(ProductsActivity.this).setTargetView(targetView).setMoveDuration(1000).setDestView(glCart).setAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvCartCount.setText(cartCount);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).startAnimation();
    }


    private void postAddToCart(String quantity, Products product, ImageView imageView, String orderType) {
        Map<String, String> map = new HashMap();
        String price = SplashScreenActivity.dbHelper.getArticleSellPriceFromTableProducts(product.getArticle(), executiveDataResponse.getCompanyCode());
        // quantity must be a whole-number string, or parseInt throws before any request is made.
        // The price sent is the tier price for that quantity, not the raw tier string.
        String tierPrice = Updated_price(Integer.parseInt(quantity), price);
        map.put("customer_id", executiveDataResponse.getCustomerCode());
        map.put("executive_id", executiveDataResponse.getExecutiveCode());
        map.put("product_price", tierPrice);
        map.put("product_quantity", quantity);
        map.put("company_id", executiveDataResponse.getCompanyCode());
        map.put("article", product.getArticle());
        map.put("article_descriptions", product.getArticleDiscription());
        map.put("barcode", product.getBarcode());
        map.put("order_type", orderType);
        map.put("uom", product.getUOM());

        // Shown until either callback runs; both callbacks dismiss it first.
        dialog_server = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_server.setMessage("Adding to Cart...");
        dialog_server.setCanceledOnTouchOutside(false);
        dialog_server.show();

        ApiInterface api = ApiClient.getClient2().create(ApiInterface.class);
        Call<AddToCartResponse> call = api.postAddToCart(map);
        call.enqueue(new Callback<AddToCartResponse>() {
            @Override
            public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {

                dialog_server.dismiss();

                // There are three outcomes. An HTTP error shows response.message(), a false status
                // shows the server's message, and success animates the image and shows a toast.
                // The badge changes only on success.
                if (response.isSuccessful()) {

                    if (response.body().isStatus()) {

                        // The count becomes text by concatenation, e.g. 4 becomes "4", and is
                        // handed to the animation for the badge.
                        final String cartCount = response.body().getCount() + "";
                        makeFlyAnimation(imageView, cartCount);

                        MyToast.show(getApplicationContext(), "Item has been added to cart", true);

                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AddToCartResponse> call, Throwable t) {

                dialog_server.dismiss();

                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }


    // Price tiers look like "minQty^price|minQty^price"; picks the last tier whose minimum fits the quantity
    private String Updated_price(int quantity, String price) {

        String newPrice = null, minQuantity;

        // With one tier the quantity is ignored: "1^1,200" yields "1200" for any quantity. The
        // pipe and caret are escaped because split takes a regex and both are metacharacters.
        if ((price.split("\\|").length) == 1) {

            newPrice = price.split("\\|")[0]
                    .split("\\^")[1]
                    .replace(",", "");

        } else {

            // Tiers are scanned in order and each fitting tier overwrites newPrice, so the result
            // is the last fitting tier in list order. Example: "1^1,200|10^1,100" gives "1100" for
            // quantity 12 and "1200" for quantity 5. If no minimum fits, null is returned.
            for (int i = 0; i < price.split("\\|").length; i++) {
                minQuantity = price.split("\\|")[i].split("\\^")[0].trim();

                // Each minimum must be an integer string after trimming, or Integer.valueOf
                // throws.
                if (Integer.valueOf(minQuantity) <= quantity) {

                    newPrice = price.split("\\|")[i].split("\\^")[1].replace(",", "").trim();
                }
            }
        }

        return newPrice;
    }


    /**
     * Fetches the cart and shows its line count on the badge, 0 for an empty cart. A false status
     * or a failure leaves the badge text as it was.
     */
    private void postCart(String customer_id, String company_id) {
        Map<String, String> map = new HashMap();

        map.put("customer_id", customer_id);
        map.put("company_id", company_id);

        ApiInterface api = ApiClient.getClient2().create(ApiInterface.class);
        Call<CartResponse> call = api.postGetCart(map);
        call.enqueue(new Callback<CartResponse>() {

            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        // The badge shows the number of entries in the data list, e.g. three
                        // entries give "3".
                        if (response.body().getData().size() > 0) {
                            tvCartCount.setText("" + response.body().getData().size());
                        } else {
                            tvCartCount.setText("0");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {

            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start the cart is requested twice;
        // later it refreshes the badge on returning, e.g. from CartActivity. Any exception is
        // swallowed and leaves the badge unchanged.
        try {
            postCart(executiveDataResponse.getCustomerCode(), executiveDataResponse.getCompanyCode());
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        // A load still running would otherwise leave its dialog on this screen's closed window.
        if (dialog_server != null) dialog_server.dismiss();
        super.onDestroy();
    }

    /**
     * Pager adapter that creates the fragment for each tab position; the page count comes from the
     * tab count passed in.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        private Context myContext;
        int totalTabs;

        public MyAdapter(Context context, FragmentManager fm, int totalTabs) {
            super(fm);
            myContext = context;
            this.totalTabs = totalTabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new LiquidatedProducts();
                case 1:
                    return new NormalProducts();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return totalTabs;
        }
    }

}
