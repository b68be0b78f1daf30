/*
 * Shows and edits the server-side cart of the customer and company passed in the starting intent.
 * Every request carries the same customer_id and company_id pair from cartMap. loadCart fetches
 * the lines and chooses between the list and the empty message, while showCartDetails opens a
 * dialog whose update and remove buttons go through changeCart. changeCart and placeOrder reload
 * the cart after each server reply, so the list follows the server rather than local edits. The
 * price flag given to the adapter is read from the executive data that ProductsActivity keeps in a
 * static field.
 */
package com.talbezo.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.adapter.RvAdapterCart;
import com.talbezo.customer.custom.CartDetailsDialog;
import com.talbezo.customer.interfaces.OnUpdateCartListener;
import com.talbezo.customer.model.add_to_cart.AddToCartResponse;
import com.talbezo.customer.model.cart.CartResponse;
import com.talbezo.customer.model.cart.DataItem;
import com.talbezo.customer.model.executive.ExecutiveDataResponse;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.utility.Utils;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The cart of one customer in one company: its lines, editing a line's quantity and remarks,
 * removing it, and placing the order.
 */
public class CartActivity extends WesternBaseActivity implements OnUpdateCartListener {

    RecyclerView rvCart;
    Button btnPlaceOrder;
    TextView tvEmpty;
    /**
     * Read once from the intent extras in onCreate and reused by every request through cartMap.
     */
    String customerId, companyId;
    ApiInterface api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        setupUI(findViewById(R.id.parent));
        customerId = getIntent().getStringExtra(AppContants.mCUSTOMER_ID);
        companyId = getIntent().getStringExtra(AppContants.mCOMPANY_ID);
        // Built from ApiClient.getClient2(); every cart call on this screen goes through this
        // single api instance.
        api = ApiClient.getClient2().create(ApiInterface.class);

        rvCart = findViewById(R.id.rvCart);
        rvCart.setLayoutManager(new LinearLayoutManager(this));
        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        tvEmpty = findViewById(R.id.tvEmpty);
        ((ImageView) findViewById(R.id.backbutton)).setOnClickListener(v -> finish());
        btnPlaceOrder.setOnClickListener(v -> placeOrder());
        // Runs after the views are bound, because the reply callback sets their visibility.
        loadCart();
    }

    /**
     * Returns a fresh mutable map on each call, so callers can add id, quantity or executive keys
     * without affecting other requests.
     */
    private Map<String, String> cartMap() {
        Map<String, String> map = new HashMap<>();
        map.put("customer_id", customerId);
        map.put("company_id", companyId);
        return map;
    }

    private void loadCart() {
        api.postGetCart(cartMap()).enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                // An unsuccessful reply, a null body, a false status, or a null or empty data list
                // all count as an empty cart; for example, a 500 reply and a status-false reply
                // with two lines both show tvEmpty and hide the list.
                boolean empty = !response.isSuccessful() || response.body() == null || !response.body().isStatus()
                        || response.body().getData() == null || response.body().getData().isEmpty();
                // Hiding the place-order button when the cart is empty means an order cannot be
                // started from this screen on an empty cart.
                tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                btnPlaceOrder.setVisibility(empty ? View.GONE : View.VISIBLE);
                rvCart.setVisibility(empty ? View.GONE : View.VISIBLE);
                // The adapter is replaced only when lines exist; an empty reply leaves the
                // previous adapter in place but hidden.
                if (!empty) {
                    ExecutiveDataResponse executive = ProductsActivity.executiveDataResponse;
                    // Prices are shown only when both the company and the customer permission
                    // equal the string "1"; a null executive gives false.
                    boolean pricePermission = executive != null && "1".equals(executive.getPricePermissionCompany())
                            && "1".equals(executive.getPricePermissionCustomer());
                    rvCart.setAdapter(new RvAdapterCart(CartActivity.this, response.body().getData(), pricePermission, CartActivity.this));
                }
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                // A network failure leaves the views as they were before the call and only shows
                // the error text.
                Utils.toast(getApplicationContext(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Called through OnUpdateCartListener when a cart line is picked; update and remove both
     * finish in changeCart.
     */
    @Override
    public void showCartDetails(DataItem item) {
        CartDetailsDialog dialog = new CartDetailsDialog(this, item);
        // The dialog is shown before its buttons are touched, because Dialog.onCreate, where a
        // dialog such as CustomFilterDialog finds its views, runs on the first show.
        dialog.show();
        dialog.btnUpdate.setOnClickListener(v -> {
            Map<String, String> map = cartMap();
            map.put("id", item.getId());
            // The quantity is sent as the dialog's displayed text, with no parsing or range check
            // here; the item id selects which cart line changes.
            map.put("product_quantity", dialog.tvQty.getText().toString());
            map.put("remarks", dialog.etRemarks.getText().toString());
            changeCart(api.postUpdateQtyAndRemarks(map), dialog);
        });
        dialog.btnRemove.setOnClickListener(v -> {
            Map<String, String> map = cartMap();
            map.put("id", item.getId());
            // Removal sends only the line id besides the customer and company pair.
            changeCart(api.postDeleteProduct(map), dialog);
        });
    }

    /**
     * Shared by update and remove, since both reply with CartResponse and need the same follow-up.
     */
    private void changeCart(Call<CartResponse> call, CartDetailsDialog dialog) {
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                // The message is shown whenever a body exists, even if status is false; a reply
                // without a body shows nothing but still closes the dialog and reloads.
                if (response.body() != null) {
                    Utils.toast(getApplicationContext(), response.body().getMessage());
                }
                dialog.dismiss();
                loadCart();
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                // On failure the dialog is not dismissed, so its entered values stay on screen.
                Utils.toast(getApplicationContext(), t.getLocalizedMessage());
            }
        });
    }

    private void placeOrder() {
        Map<String, String> map = cartMap();
        // Adds the executive code from the static ProductsActivity data, so that field must be set
        // before an order is placed.
        map.put("executive_id", ProductsActivity.executiveDataResponse.getExecutiveCode());
        api.postPlaceOrder(map).enqueue(new Callback<AddToCartResponse>() {
            @Override
            public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                if (response.body() != null) {
                    Utils.toast(getApplicationContext(), response.body().getMessage());
                }
                // Reloads after the reply, so whatever the server now holds for this customer and
                // company is shown, including the empty message.
                loadCart();
            }

            @Override
            public void onFailure(Call<AddToCartResponse> call, Throwable t) {
                Utils.toast(getApplicationContext(), t.getLocalizedMessage());
            }
        });
    }
}
