/*
 * Lists the orders of the customer whose id is stored under USERNAME in shared preferences. A
 * successful reply stores the orders, collects the distinct company names and shows the orders in
 * a RecyclerView with a search box wired to the adapter's filter. The filter icon opens a dialog
 * with one radio button per company. Update attaches an adapter holding only that company's
 * orders, and Clear restores the full list. dataItemList and uniqueCompanyList are shared by the
 * network callback and the dialog, and they stay null until the first successful reply.
 */
package com.talbezo.customer.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.adapter.RvAdapterMyOrders;
import com.talbezo.customer.custom.CustomFilterDialog;
import com.talbezo.customer.model.my_orders.DataItem;
import com.talbezo.customer.model.my_orders.MyOrderResponse;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrdersActivity extends WesternBaseActivity implements View.OnClickListener {
    ImageView backbutton;
    RecyclerView rvMyOrders;
    SearchView svSearch;
    SharedPreferences prefs;
    ProgressDialog dialog_server;
    ImageView ivFilter;
    /**
     * Holds the orders from the last successful reply and is the source for both the company
     * filter and Clear.
     */
    List<DataItem> dataItemList;
    /**
     * Distinct company names in first-seen order. showFilterDialog treats null as "not loaded
     * yet".
     */
    ArrayList<String> uniqueCompanyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        setupUI(findViewById(R.id.parent));
        // USERNAME is read from this preferences file and, if absent, an empty customer_id is
        // sent.
        prefs = this.getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE);
        initViews();
        handleEvents();
    }

    private void handleEvents() {
        ivFilter.setOnClickListener(this);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Called once from onCreate, so the list loads each time the activity is created.
        postMyOrders();
    }

    private void postMyOrders() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("customer_id", prefs.getString("USERNAME", ""));
        dialog_server = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_server.setMessage("Loading...");
        dialog_server.setCanceledOnTouchOutside(false);
        dialog_server.show();
        ApiInterface apiInterface = ApiClient.getClient2().create(ApiInterface.class);
        Call<MyOrderResponse> myCall = apiInterface.postMyOrders(params);
        myCall.enqueue(new Callback<MyOrderResponse>() {
            @Override
            public void onResponse(Call<MyOrderResponse> call, Response<MyOrderResponse> response) {
                dialog_server.dismiss();
                if (response.isSuccessful()) {
                    if (response.body().isStatus()) {
                        dataItemList = response.body().getData();
                        uniqueCompanyList = new ArrayList<>();
                        // Example: orders from companies A, B, A give [A, B]. contains compares
                        // with equals, so names that differ only in case stay separate.
                        for (int i = 0; i < dataItemList.size(); i++) {

                            if (!uniqueCompanyList.contains(dataItemList.get(i).getCompanyName())) {
                                uniqueCompanyList.add(dataItemList.get(i).getCompanyName());
                            }
                        }
                        final RvAdapterMyOrders rvAdapterMyOrders = new RvAdapterMyOrders(MyOrdersActivity.this, response.body().getData());
                        rvMyOrders.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        rvMyOrders.setAdapter(rvAdapterMyOrders);

                        // Clicking the collapsed search view expands it so the user can type at
                        // once.
                        svSearch.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                svSearch.setIconified(false);
                            }
                        });

                        // The search listener is wired only after a successful load. Each query
                        // filters whatever adapter is attached at that moment, so after a company
                        // filter it searches within that company. Every adapter attached here is
                        // an RvAdapterMyOrders, which keeps the cast valid.
                        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                            @Override
                            public boolean onQueryTextSubmit(String s) {
                                ((RvAdapterMyOrders) rvMyOrders.getAdapter()).getFilter().filter(s);
                                // Returning false keeps the SearchView's default handling of the
                                // submit.
                                return false;
                            }

                            @Override
                            public boolean onQueryTextChange(String s) {
                                ((RvAdapterMyOrders) rvMyOrders.getAdapter()).getFilter().filter(s);
                                return false;
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MyOrderResponse> call, Throwable t) {
                dialog_server.dismiss();
                Toast.makeText(getApplicationContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        backbutton = findViewById(R.id.backbutton);
        rvMyOrders = findViewById(R.id.rvMyOrders);
        svSearch = findViewById(R.id.svSearch);
        ivFilter = findViewById(R.id.ivFilter);
    }

    @Override
    public void onClick(View v) {
        // Only ivFilter is registered with this listener, and any other id falls through to
        // default.
        switch (v.getId()) {
            case R.id.ivFilter:
                showFilterDialog();
                break;
            default:
                break;
        }
    }

    private void showFilterDialog() {
        // Before the first successful reply, tapping the filter does nothing. An empty reply
        // produces the toast below instead.
        if (uniqueCompanyList != null) {
            if (uniqueCompanyList.size() > 0) {
                CustomFilterDialog customFilterDialog = new CustomFilterDialog(this);
                customFilterDialog.show();
                addRadioButtons(uniqueCompanyList, customFilterDialog.rgCompany);
                // Cancel is relabelled as Clear because its handler below restores the unfiltered
                // list rather than only closing.
                customFilterDialog.btnCancel.setText("Clear");
                customFilterDialog.btnUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This returns -1 when no button is checked, and looking up -1 yields
                        // null, which the check below catches while leaving the dialog open.
                        int selectedId = customFilterDialog.rgCompany.getCheckedRadioButtonId();
                        RadioButton radioButton = customFilterDialog.findViewById(selectedId);
                        // nothing selected yet
                        if (radioButton == null) {
                            return;
                        }
                        // The radio text is the company name taken from uniqueCompanyList, so an
                        // exact equals match picks its orders. Example: choosing B from orders A,
                        // B, A keeps one order.
                        String s = radioButton.getText().toString();
                        ArrayList<DataItem> companyOrders = new ArrayList<>();
                        for (int i = 0; i < dataItemList.size(); i++) {
                            if (dataItemList.get(i).getCompanyName().equals(s)) {
                                companyOrders.add(dataItemList.get(i));
                            }
                        }
                        // A fresh adapter replaces the current one instead of filtering it, so
                        // later searches act on this subset.
                        RvAdapterMyOrders rvAdapterMyOrders = new RvAdapterMyOrders(MyOrdersActivity.this, companyOrders);
                        rvMyOrders.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        rvMyOrders.setAdapter(rvAdapterMyOrders);
                        customFilterDialog.dismiss();
                    }
                });
                customFilterDialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rebuilds the adapter from the full dataItemList, which undoes any
                        // company filter.
                        RvAdapterMyOrders rvAdapterMyOrders = new RvAdapterMyOrders(MyOrdersActivity.this, dataItemList);
                        rvMyOrders.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        rvMyOrders.setAdapter(rvAdapterMyOrders);
                        customFilterDialog.dismiss();
                    }
                });


            } else {
                Toast.makeText(this, "No Company to Filter", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Adds one radio button per name to the group in list order. Each button gets a generated
     * unique id so the group can keep a single choice and the dialog can find the checked button
     * by id.
     */
    public void addRadioButtons(ArrayList<String> radioButtonList, RadioGroup rgCom) {
        rgCom.setOrientation(RadioGroup.VERTICAL);

        // The first matching state wins: a disabled button is tinted black and an enabled one
        // darkskyBlue.
        ColorStateList colorStates = new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_enabled} //enabled

                },
                new int[]{
                        Color.BLACK //disabled
                        , this.getResources().getColor(R.color.darkskyBlue) //enabled
                }
        );

        for (int i = 0; i < radioButtonList.size(); i++) {
            RadioButton rdbtn = new RadioButton(this);
            rdbtn.setTextColor(getResources().getColor(R.color.black));
            rdbtn.setId(View.generateViewId());
            rdbtn.setText(radioButtonList.get(i));
            rdbtn.setPadding(5, 5, 5, 5);
            // setButtonTintList exists only from Lollipop on, so older devices keep the default
            // button tint.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rdbtn.setButtonTintList(colorStates);//set the color tint list
            }
            rdbtn.invalidate();
            rgCom.addView(rdbtn);
        }
    }
}
