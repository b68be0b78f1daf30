/*
 * Shows the minimum-quantity and foc entries stored for one product and passes add-to-cart
 * requests on to the server. onCreate reads the product and a normal-or-liquidated string from the
 * intent. It then looks up the product's NormalFoc row by article plus the company, customer and
 * customer group held in ProductsActivity.executiveDataResponse, using
 * SplashScreenActivity.dbHelper. From that row it picks the customer, group or price-list columns,
 * splits them into parallel arrays and hands them to NormalFocAdapter. The adapter gets this
 * activity as its AddToCartListener, and onAddToCartClicked turns that callback into a POST.
 */
package com.talbezo.customer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.DataBase.NormalFoc;
import com.talbezo.customer.MyApp;
import com.talbezo.customer.R;
import com.talbezo.customer.adapter.NormalFocAdapter;
import com.talbezo.customer.custom.MyToast;
import com.talbezo.customer.interfaces.AddToCartListener;
import com.talbezo.customer.model.add_to_cart.AddToCartResponse;
import com.talbezo.customer.model.db_products.Products;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NormalFocActivity extends AppCompatActivity implements  AddToCartListener {
    private ImageView img_back;
    MyApp globalVariable;
    private RecyclerView rv;
    /**
     * Index i of each array comes from position i of its comma-separated source string.
     */
    String[] min_quantity, foc_quantity, foc_item;
    /**
     * The view is given an empty click listener below, which makes it clickable so it absorbs taps
     * instead of passing them to views beneath it.
     */
    LinearLayout shadowView;
    NormalFoc normalfoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_foc);
        // Any exception during setup, such as missing extras or a null static, is caught and shown
        // as a non-cancelable error dialog while the activity stays open.
        try {
            Products product = (Products) getIntent().getExtras().getSerializable(AppContants.mART);
            String normalOrLiquidated = getIntent().getExtras().getString(AppContants.mNORMAL_OR_LIQUIDATED);
            globalVariable = (MyApp) getApplicationContext();
            rv = findViewById(R.id.rv);
            img_back = findViewById(R.id.backbutton);
            shadowView = findViewById(R.id.shadowView);
            normalfoc = SplashScreenActivity.dbHelper.selectNormalFoc(product.getArticle(),
                    ProductsActivity.executiveDataResponse.getCompanyCode(),
                    ProductsActivity.executiveDataResponse.getCustomerCode(), ProductsActivity.executiveDataResponse.getCustomerGroup());
            if (normalfoc != null) {
                // Precedence: if the customer minimum is not "0", the customer columns are used.
                // Otherwise, if the customer group is not "0", the group columns are used, and
                // failing both, the price-list columns. Example: customer_min_qty "0" with
                // customer_group "5" selects the group columns.
                if (!normalfoc.getCustomer_min_qty().equals("0")) {
                    // Example: "10,20" gives ["10","20"]. String.split drops trailing empty
                    // strings, so "10,20," also gives two entries.
                    min_quantity = normalfoc.getCustomer_min_qty().split(",");
                    foc_quantity = normalfoc.getCustomer_foc().split(",");
                    foc_item = normalfoc.getCustomer_foc_item().split(",");
                } else if (!normalfoc.getCustomer_group().equals("0")) {
                    min_quantity = normalfoc.getGroup_min_qty().split(",");
                    foc_quantity = normalfoc.getGroup_foc().split(",");
                    foc_item = normalfoc.getGroup_foc_item().split(",");
                } else {
                    min_quantity = normalfoc.getPricelist_min_qty().split(",");
                    foc_quantity = normalfoc.getPricelist_foc().split(",");
                    foc_item = normalfoc.getPricelist_foc_item().split(",");
                }

                // Passing this as the listener routes the adapter's add-to-cart taps to
                // onAddToCartClicked.
                NormalFocAdapter rViewAdapter = new NormalFocAdapter(this, min_quantity, foc_quantity, foc_item, ProductsActivity.executiveDataResponse, product.getArticle(), this, product, normalOrLiquidated);
                rv.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                rv.setLayoutManager(layoutManager);
                rv.setAdapter(rViewAdapter);
            } else {
                // With no matching row, the list stays empty, but the back button below is still
                // wired.
                Toast.makeText(this, "Product not exist.", Toast.LENGTH_SHORT).show();
            }
            img_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } catch (Exception e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.myDialog);
            builder.setMessage(
                    "Error Message : " + e.getLocalizedMessage() + ". Please contact application team.")
                    .setTitle("Error Found")
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
            builder.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onAddToCartClicked(String quantity, Products products, ImageView imageView, String orderType) {
        postAddToCart(quantity, products, orderType);
    }

    private void postAddToCart(String quantity, Products products, String orderType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("customer_id", ProductsActivity.executiveDataResponse.getCustomerCode());
        params.put("executive_id", ProductsActivity.executiveDataResponse.getExecutiveCode());
        // Takes the text before the first "|" and then the part after the first "^". Example:
        // "A^12.5|B^10" gives "12.5". A first segment without "^" throws
        // ArrayIndexOutOfBoundsException before any request is sent.
        params.put("product_price", products.getSellPrice().split("\\|")[0].split("\\^")[1]);
        params.put("product_quantity", quantity);
        params.put("company_id", ProductsActivity.executiveDataResponse.getCompanyCode());
        params.put("article", products.getArticle());
        params.put("article_descriptions", products.getArticleDiscription());
        params.put("barcode", products.getBarcode());
        params.put("order_type", orderType);
        params.put("uom", products.getUOM());

        // A new dialog is made for each request and captured by the callback, so overlapping
        // requests each dismiss their own dialog.
        ProgressDialog dialog_server = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_server.setMessage("Adding to Cart...");
        dialog_server.setCanceledOnTouchOutside(false);
        dialog_server.show();
        ApiInterface apiInterface = ApiClient.getClient2().create(ApiInterface.class);
        Call<AddToCartResponse> myCall = apiInterface.postAddToCart(params);
        myCall.enqueue(new Callback<AddToCartResponse>() {
            @Override
            public void onResponse(Call<AddToCartResponse> call, Response<AddToCartResponse> response) {
                dialog_server.dismiss();
                if (response.isSuccessful()) {
                    // The server can answer HTTP success with status false, and then its message
                    // is shown instead of the success toast.
                    if (response.body().isStatus()) {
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
}
