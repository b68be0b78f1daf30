/*
 * Lists the free-goods offers for one selected product, one row per entry of the parallel
 * min_quantity, foc_quantity and foc_item arrays. The arrays must be equally long, since the row
 * count comes from min_quantity alone. Each row reads "Buy N article get M Free" and names the
 * free item unless foc_item is "0". Tapping a row's add-to-cart button hands a quantity string,
 * the product and the normal-or-liquidation flag to AddToCartListener.
 */
package com.talbezo.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.interfaces.AddToCartListener;
import com.talbezo.customer.model.db_products.Products;
import com.talbezo.customer.model.executive.ExecutiveDataResponse;

public class NormalFocAdapter extends RecyclerView.Adapter<NormalFocAdapter.ViewHolder> {

    Context context_;
    RecyclerView rv;
    String[] min_quantity;
    String[] foc_quantity;
    String[] foc_item;
    ExecutiveDataResponse executiveDataResponse;
    String article_foc_selected;
    AddToCartListener addToCartListener;
    Products selectedProduct;
    String isNormalOrLisquidation;


    public NormalFocAdapter(Context context, String[] min_quantity, String[] foc_quantity,
                            String[] foc_item, ExecutiveDataResponse executiveDataResponse,
                            String article_foc_selected,
                            AddToCartListener addToCartListener, Products selectedProduct,
                            String isNormalOrLisquidation) {
        context_ = context;
        this.min_quantity = min_quantity;
        this.foc_quantity = foc_quantity;
        this.foc_item = foc_item;
        this.executiveDataResponse = executiveDataResponse;
        this.article_foc_selected = article_foc_selected;
        this.addToCartListener = addToCartListener;
        this.selectedProduct = selectedProduct;
        this.isNormalOrLisquidation = isNormalOrLisquidation;
    }


    @Override
    public int getItemCount() {
        return min_quantity.length;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The holder's adapter position indexes all three arrays and is captured as final for the
        // click listener.
        final int adapterPosition = holder.getAdapterPosition();

        // Quantities are decimal strings cut at the first ".", so each must contain one; "10.000"
        // gives "10". A foc_item of "0" leaves out the item name, giving for example "Buy 10 X
        // get 2 Free".
        if (foc_item[adapterPosition].equals("0")) {
            holder.foc_discription.setText("Buy " + min_quantity[adapterPosition].substring(0, min_quantity[adapterPosition].indexOf(".")) +
                    " " + article_foc_selected + "  get " +
                    foc_quantity[adapterPosition].substring(0,
                            foc_quantity[adapterPosition].indexOf(".")) + " Free");

        } else {
            holder.foc_discription.setText("Buy " + min_quantity[adapterPosition].substring(0, min_quantity[adapterPosition].indexOf(".")) +
                    " " + article_foc_selected + "  get " +
                    foc_quantity[adapterPosition].substring(0,
                            foc_quantity[adapterPosition].indexOf(".")) + " " +
                    foc_item[adapterPosition] + " Free");

        }

        holder.addtoCart.setTag(adapterPosition);
        holder.addtoCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int Quantity = Integer.valueOf(min_quantity[adapterPosition].substring(0,
                        min_quantity[adapterPosition].indexOf(".")).trim());
                int execucted_Quantity;
                // When foc_item is "0", the free units are added to the bought quantity, so min
                // "10.0" and foc "2.0" send "12"; otherwise only the 10 bought units are sent.
                if (foc_item[adapterPosition].equals("0")) {
                    execucted_Quantity = Quantity + Integer.valueOf(foc_quantity[adapterPosition].substring(0,
                            foc_quantity[adapterPosition].indexOf(".")));
                } else {
                    execucted_Quantity = Quantity;
                }
                // The third argument is always null here.
                addToCartListener.onAddToCartClicked("" + execucted_Quantity, selectedProduct, null, isNormalOrLisquidation);

            }
        });

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.normal_foc_item, parent, false);

        return new ViewHolder(itemView);

    }

    /**
     * Holds the add-to-cart button and the offer text of one row, looked up once per holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView addtoCart;
        public TextView foc_discription;


        public ViewHolder(View itemView) {
            super(itemView);
            addtoCart = itemView.findViewById(R.id.btn_normalfoc_addToCart);
            foc_discription = itemView.findViewById(R.id.txt_normalfoc);
        }
    }
}
