/*
 * Lists the products of a combined free-of-charge offer for the current customer and lets the user
 * confirm adding them to the cart. onCreate reads customer details from
 * ProductsActivity.executiveDataResponse, loads products through SplashScreenActivity.dbHelper and
 * hands them to MCFoc_Adapter. The selection map, the entered count, the price and the flags are
 * public static, so code outside this class can reach them while the screen is open. Add to cart
 * compares entered_allowed_num with num_allowed and either asks for confirmation or proceeds
 * straight to mc_addToCart, which walks the selected products and then closes the screen.
 */
package com.talbezo.customer.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talbezo.customer.MyApp;
import com.talbezo.customer.R;
import com.talbezo.customer.adapter.MCFoc_Adapter;
import com.talbezo.customer.model.db_products.Products;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MCFocActivity extends AppCompatActivity {
    private MCFoc_Adapter adapter;
    /**
     * Keyed by strings of the form prefix_mccode; mc_addToCart takes the part after the first
     * underscore as the product's code.
     */
    public static HashMap<String, Products> mc_products;
    /**
     * Minimum quantity shown in both prompts and compared with entered_allowed_num on Add to cart.
     */
    private int num_allowed = 0;
    /**
     * Static, so they keep their values across openings; entered_allowed_num is reset to 0 on back
     * and after adding, and error_num is reset in onCreate.
     */
    public static int entered_allowed_num, error_num;
    String[] foc_item, foc_quantity, min_quantity;
    String mc, customerGroup, customerSaleDst, customerCountry, mc_selection = null,customer_name,customer_id;
    /**
     * price is reset to zero before products load, and price_copy records its value right after
     * loading.
     */
    public static float price, price_copy;
    public static boolean netprice ,foc_error ,foc_same_article;
    ListView list;
    CheckBox check_netprice;
    TextView txt_offer_deatails;
    LinearLayout linear_foc_stock_error;
    Button btn_addToCart, btn_clearAll;
    MyApp globalVariable;
    /**
     * Chooses how mc_addToCart picks each product's category: from the external lists when true,
     * from order_type_normal when false.
     */
    boolean external_mc_permission;
    SharedPreferences prefs, register;
    /**
     * Set to "NP" or "" by the confirmation dialog's checkbox, and passed to mc_addToCart.
     */
    String np = "";


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m_c_foc);
        // Any exception during setup skips the rest of the wiring and shows the error dialog
        // below, so some buttons may be left without listeners.
        try {
            customer_id = ProductsActivity.executiveDataResponse.getCustomerCode();
            customer_name = ProductsActivity.executiveDataResponse.getCustomerName();
            customerGroup = ProductsActivity.executiveDataResponse.getCustomerGroup();
            customerSaleDst =ProductsActivity.executiveDataResponse.getArea();
            customerCountry = "";
            register = PreferenceManager.getDefaultSharedPreferences(MCFocActivity.this);
            // Named preferences holding the external_mc, external_mc_type and order_type_normal
            // keys read in mc_addToCart.
            prefs = getSharedPreferences("com.westernsale", MODE_PRIVATE);
            ImageView mc_back = findViewById(R.id.backbutton);
            list = findViewById(R.id.gridView);
            txt_offer_deatails = findViewById(R.id.txt_offer_deatails);
            btn_addToCart = findViewById(R.id.btn_addToCart);
            btn_clearAll = findViewById(R.id.btn_clearAll);
            // A fresh map on every opening, so selections never carry over from an earlier visit.
            mc_products = new HashMap<>();
            globalVariable = (MyApp) getApplicationContext();
            error_num = 0;
            price = 0.00f;
            // Filters by customer code, group, area, an empty country and the company code.
            List<Products> productsList = SplashScreenActivity.dbHelper.selectAllMCProducts(mc, mc_selection, customer_id, customerGroup, customerSaleDst, customerCountry,ProductsActivity.executiveDataResponse.getCompanyCode());
            price_copy = price;
            adapter = new MCFoc_Adapter(MCFocActivity.this, productsList);
            list.setAdapter(adapter);
            btn_addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing is added while no quantity has been entered.
                    if(entered_allowed_num == 0){
                        Toast.makeText(MCFocActivity.this, "Minimum Quantity must be "+num_allowed, Toast.LENGTH_LONG).show();
                    }else{
                        // For example, with num_allowed 10, an entered total of 6 opens the
                        // confirmation dialog, while 10 or more adds straight away.
                        if (entered_allowed_num< num_allowed) {
                            View checkboxLayout = View.inflate(MCFocActivity.this, R.layout.checkbox, null);
                            CheckBox checkBox = checkboxLayout.findViewById(R.id.checkbox);
                            // The box starts checked when netprice is set, but np only changes
                            // when the box is toggled, so an untouched pre-checked box sends np ""
                            // with ischecked true.
                            if (netprice) {
                                checkBox.setChecked(true);
                            }
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    if (isChecked) {
                                        np = "NP";
                                    } else {
                                        np = "";
                                    }
                                }
                            });
                            AlertDialog.Builder builder = new AlertDialog.Builder(MCFocActivity.this, R.style.myDialog);
                            builder.setMessage("Minimum Quantity must be "+num_allowed+". Do you want to continue with this qantity?")
                                    .setView(checkboxLayout)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            mc_addToCart("continue", np, checkBox.isChecked());
                                        }})
                                    .setNegativeButton("Cancel", null);
                            builder.show();
                        } else {
                            mc_addToCart("ok", "", false);
                        }
                    }
                }
            });
            btn_clearAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mc_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the static state so the next opening doesn't see this visit's
                    // selections or count.
                    mc_products = null;
                    entered_allowed_num = 0;
                    MCFocActivity.this.finish();
                }
            });
        }catch (Exception e){
            AlertDialog.Builder builder = new AlertDialog.Builder(MCFocActivity.this, R.style.myDialog);
            builder.setMessage("Error Message : "+e.getLocalizedMessage() +". Please contact application team.")
                    .setTitle("Error Found")
                    .setCancelable(false)
                    .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();
        }
    }

    /**
     * For each selected product, works out its order category from preferences and reads its sell
     * price for the relevant quantity. It then confirms with a toast, resets the entered count and
     * closes the screen.
     */
    private void mc_addToCart(String msg, String np, boolean ischecked) {
        for (String key : mc_products.keySet()) {
            String key_category = "";
            // A key without an underscore throws ArrayIndexOutOfBoundsException here.
            String key_mc_code = key.split("_")[1];
            Products products = mc_products.get(key);
             if (external_mc_permission) {
                 String Allowed_mc_category = prefs.getString("external_mc", "");
                 // When external_mc lists a single code, the whole external_mc_type string is
                 // used. Otherwise the type at the same position applies: with external_mc "5,7"
                 // and types "A,B", a product whose external MC is 7 gets "B". A code not in the
                 // list gives index -1, and get then throws.
                 List<String> allowedMc_category = new ArrayList<>(Arrays.asList(Allowed_mc_category.split(",")));
                 if (allowedMc_category.size() == 1) {
                     key_category = prefs.getString("external_mc_type", "");
                 } else {
                     String external_mc_type_all = prefs.getString("external_mc_type", "");
                     List<String> external_mc_type = new ArrayList<>(Arrays.asList(external_mc_type_all.split(",")));
                     key_category = external_mc_type.get(allowedMc_category.indexOf(products.getExternalMC() + ""));
                 }
            } else {
                // Uses the normal order type only when it is set; otherwise the category stays
                // empty.
                if (!(prefs.getString("order_type_normal", "").equals(""))) {
                    key_category = prefs.getString("order_type_normal", "");
                }
            }
            // Sell price is a list of tiers "from^price" joined by "|". A single tier such as
            // "1^1,250.00" yields "1250.00" once the commas are stripped.
            if(products.getSellPrice().split("\\|").length == 1){
                String sell_price = products.getSellPrice().split("\\|")[0].split("\\^")[1].replace(",","");
             }else{
                // Every tier whose starting quantity is at most the product's FOC quantity
                // matches, so with "1^10|5^9" and quantity 6 the last match, "9", is the final one
                // read.
                for(String item_split : products.getSellPrice().split("\\|")) {
                    // A non-numeric tier start throws NumberFormatException, which nothing here
                    // catches.
                    int range_from = Integer.valueOf(item_split.split("\\^")[0].trim());
                    if (range_from <= products.getMc_foc_item_qty()) {
                        String amount = item_split.split("\\^")[1].replace(",", "").trim();
                    }
                }
            }
        }
        Toast.makeText(MCFocActivity.this, "Added to the cart", Toast.LENGTH_SHORT).show();
        // Resets the shared counter before finishing so the next opening starts from zero.
        entered_allowed_num = 0;
        finish();
    }

}
