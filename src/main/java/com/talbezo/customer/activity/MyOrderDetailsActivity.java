/*
 * Shows the details of one order passed in the launching intent. It reads the order, decides from
 * two permission flags whether prices may be shown, and then fetches the order's detail rows from
 * the server. The same rows go to two list views through two adapters, and only the second adapter
 * gets the price flag. The two lists forward each other's touch events so they move together, with
 * a pair of flags stopping an event from bouncing back.
 */
package com.talbezo.customer.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbezo.customer.R;
import com.talbezo.customer.adapter.CustomOrderDetailsAdapter1;
import com.talbezo.customer.adapter.CustomOrderDetailsAdapter2;
import com.talbezo.customer.model.my_orders.DataItem;
import com.talbezo.customer.model.order_details.OrderDetailsResponse;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderDetailsActivity extends WesternBaseActivity {
    ImageView backbutton;
    ListView listView1, listView2;
    CustomOrderDetailsAdapter1 customOrderDetailsAdapter1;
    CustomOrderDetailsAdapter2 customOrderDetailsAdapter2;
    /**
     * Each flag is true only while its list is forwarding a touch to the other list, so the
     * receiving list's listener does not send that event back and recurse.
     */
    private boolean lv1started;
    private boolean lv2started;
    ProgressDialog dialog_server;
    TextView tvPriceHeading;
    /**
     * Becomes true only when both the company and the customer permission strings equal "1". It
     * controls the price heading and is handed to the second adapter.
     */
    boolean pricePermission = false;
    DataItem order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_details);
        setupUI(findViewById(R.id.parent));
        // initViews must run first, because handleEvents uses every view it looks up.
        initViews();
        handleEvents();
    }

    private void handleEvents() {

        Bundle extras = getIntent().getExtras();

        // The intent must carry extras with a serializable DataItem under AppContants.mORDER, or
        // the calls that follow throw.
        order = (DataItem) extras.getSerializable(AppContants.mORDER);

        // Only the exact string "1" counts, so values such as "0", "true" or " 1" on either flag
        // leave prices hidden.
        if (order.getPricePermissionCompany().equals("1") && order.getPricePermissionCustomer().equals("1")) {
            pricePermission = true;
        }

        if (pricePermission) {
            tvPriceHeading.setVisibility(View.VISIBLE);
        } else {
            tvPriceHeading.setVisibility(View.GONE);
        }

        String orderID = order.getId();
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The request is asynchronous, so both lists stay empty until the callback sets their
        // adapters.
        postMyOrderDetails(orderID);


        // Example: a drag on listView2 sets lv2started, and listView1 receives the event. Its own
        // listener sees lv2started and does not forward it again, and then the flag is cleared.
        // Returning false lets listView2 still handle the touch itself.
        this.listView2.setOnTouchListener((v, event) -> {
            if (!lv1started) {
                lv2started = true;
                listView1.dispatchTouchEvent(event);
                lv2started = false;
            }
            return false;
        });

        this.listView1.setOnTouchListener((v, event) -> {
            if (!lv2started) {
                lv1started = true;
                listView2.dispatchTouchEvent(event);
                lv1started = false;
            }
            return false;
        });

    }

    /**
     * Posts order_id with a loading dialog that an outside touch cannot close. Every callback
     * branch dismisses the dialog before anything else.
     */
    private void postMyOrderDetails(String orderID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_id", orderID);

        dialog_server = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_server.setMessage("Loading...");
        dialog_server.setCanceledOnTouchOutside(false);
        dialog_server.show();
        ApiInterface apiInterface = ApiClient.getClient2().create(ApiInterface.class);
        Call<OrderDetailsResponse> myCall = apiInterface.postMyOrderDetails(params);
        myCall.enqueue(new Callback<OrderDetailsResponse>() {
            @Override
            public void onResponse(Call<OrderDetailsResponse> call, Response<OrderDetailsResponse> response) {
                dialog_server.dismiss();
                if (response.isSuccessful()) {
                    // An HTTP success can still carry status false, and in that case the server's
                    // message is toasted and the lists stay empty.
                    if (response.body().isStatus()) {
                        // Both adapters are built from the same data, and only the second also
                        // gets pricePermission.
                        customOrderDetailsAdapter1 = new CustomOrderDetailsAdapter1(MyOrderDetailsActivity.this,
                                R.layout.order_details_table_list1, response.body().getData());
                        customOrderDetailsAdapter2 = new CustomOrderDetailsAdapter2(MyOrderDetailsActivity.this,
                                R.layout.order_details_table_list2, response.body().getData(), pricePermission);

                        listView1.setAdapter(customOrderDetailsAdapter1);
                        listView2.setAdapter(customOrderDetailsAdapter2);
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }
                } else {
                    // A non-2xx reply shows the HTTP status message.
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OrderDetailsResponse> call, Throwable t) {
                dialog_server.dismiss();
                // Reached on network or conversion errors, where no response body exists.
                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initViews() {

        backbutton = findViewById(R.id.backbutton);
        listView1 = findViewById(R.id.my_list);
        listView2 = findViewById(R.id.my_list2);
        tvPriceHeading = findViewById(R.id.tvPriceHeading);
    }
}
