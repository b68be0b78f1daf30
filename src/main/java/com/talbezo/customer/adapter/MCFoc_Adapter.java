/*
 * Shows free-of-charge product entries in a list, each row holding the article, description, first
 * price, free quantity and a price-list panel that can be opened and closed. The constructor
 * copies each product's free quantity into an array in list order and adds all of them to the
 * static MCFocActivity.entered_allowed_num, so every construction raises that shared total. The
 * base ArrayAdapter is built without the list, so the count, item and id lookups are overridden to
 * read the stored list directly. A separate helper reports whether Wi-Fi, mobile data or any
 * active network is connected.
 */
package com.talbezo.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.talbezo.customer.MyApp;
import com.talbezo.customer.R;
import com.talbezo.customer.activity.MCFocActivity;
import com.talbezo.customer.model.db_products.Products;

import java.util.List;

public class MCFoc_Adapter extends ArrayAdapter<Products> {


    /**
     * Write cursor for filling foc_qty in the constructor; it advances once per product.
     */
    int focIndex = 0;
    MyApp globalVariable;
    private List<Products> mc_foc_Items;
    private Context context;
    /**
     * Free quantities copied at construction, one per product in list order, and shown in each
     * row's quantity field.
     */
    private int[] foc_qty;
    public Resources res;
    private RecordHolder viewhold;
    private int previousposition;

    public RecordHolder getViewhold() {
        return viewhold;
    }

    public void setViewhold(RecordHolder viewhold) {
        this.viewhold = viewhold;
    }

    public MCFoc_Adapter(Context context, List<Products> data) {
        // Only the layout is passed, so the base adapter holds no items; getCount and getItem
        // supply them from mc_foc_Items instead.
        super(context, R.layout.mc_foc_item);
        this.context = context;
        this.mc_foc_Items = data;
        foc_qty = new int[data.size()];
        globalVariable = (MyApp) context.getApplicationContext();


        for (Products products : data) {
            foc_qty[focIndex++] = products.getMc_foc_item_qty();
            // For example, products with free quantities 2 and 3 add 5 to the activity's running
            // total.
            MCFocActivity.entered_allowed_num += products.getMc_foc_item_qty();
        }


    }

    @Override
    public int getCount() {
        return mc_foc_Items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Products getItem(int position) {
        return mc_foc_Items.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecordHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.mc_foc_item, parent, false);

            holder = new RecordHolder();

            holder.txt_article = convertView.findViewById(R.id.txt_article);
            holder.txt_ArticleDescription = convertView.findViewById(R.id.txt_ArticleDescription);
            holder.txt_price = convertView.findViewById(R.id.txt_price);
            holder.img_article = convertView.findViewById(R.id.img_article);
            holder.txt_qty = convertView.findViewById(R.id.txt_qty);
            holder.card_view_main = convertView.findViewById(R.id.card_view_main);
            holder.txt_AddToList = convertView.findViewById(R.id.txt_AddToList);
            holder.edit_qty = convertView.findViewById(R.id.edit_qty);
            holder.txt_priceList_btn = convertView.findViewById(R.id.txt_priceList);
            holder.txt_pricelist = convertView.findViewById(R.id.txt_pricelist);
            holder.PricelistView = convertView.findViewById(R.id.PricelistView);
            convertView.setTag(holder);
        } else
            holder = (RecordHolder) convertView.getTag();

        final Products product = getItem(position);


        // Setting all values in listview


        holder.txt_article.setText(product.getArticle());
        holder.txt_ArticleDescription.setText(product.getArticleDiscription());

        // A sell price string holds "|"-separated tiers, and more than one tier makes the
        // price-list button visible; INVISIBLE keeps its space in the row.
        if (product.getSellPrice().split("\\|").length > 1) {
            holder.txt_priceList_btn.setVisibility(View.VISIBLE);
        } else {
            holder.txt_priceList_btn.setVisibility(View.INVISIBLE);
        }
        // Shows the text after the first "^" of the first tier, so for "a^b|c^d" the price field
        // shows "b"; this needs a "^" in the first tier, or index 1 is out of range.
        holder.txt_price.setText(product.getSellPrice().split("\\|")[0].split("\\^")[1]);
        holder.card_view_main.setVisibility(View.VISIBLE);
        // The quantity comes from the constructor's snapshot, not from the product at bind time.
        holder.txt_qty.setText(foc_qty[position] + "");

        // The panel rewrites the whole string, so "a^b|c^d" appears as two lines, "a for b" and "c
        // for d".
        holder.txt_priceList_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.PricelistView.setVisibility(View.VISIBLE);
                holder.txt_pricelist.setText(product.getSellPrice().
                        replace("^", " for ").replace("|", "\n"));
            }
        });
        // Tapping the open panel hides it again.
        holder.PricelistView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.PricelistView.setVisibility(View.GONE);
            }
        });

        holder.txt_AddToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        return convertView;
    }

    /**
     * Checks Wi-Fi first, then mobile, then whatever network is active, and returns true at the
     * first one that is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        } else {
            activeNetwork = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            } else {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
                return activeNetwork != null && activeNetwork.isConnected();
            }
        }
    }

    public class RecordHolder {
        TextView txt_article;
        TextView txt_ArticleDescription;
        TextView txt_price;
        ImageView img_article;
        ImageView imageItem;
        TextView txt_qty;
        TextView txt_AddToList;
        TextView edit_qty;
        TextView txt_priceList_btn;
        TextView txt_pricelist;
        LinearLayout PricelistView;


        CardView card_view_main;


    }
}
