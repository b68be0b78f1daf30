/*
 * Shows cart items in a RecyclerView with a 1-based serial number, article, price and quantity,
 * and hides the price column unless pricePermission is set. Each row's edit icon passes the item
 * at that row to OnUpdateCartListener.showCartDetails.
 */
package com.talbezo.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.interfaces.OnUpdateCartListener;
import com.talbezo.customer.model.cart.DataItem;

import java.util.List;

public class RvAdapterCart extends RecyclerView.Adapter<RvAdapterCart.CartViewHolder> {

    List<DataItem> data;
    Context context;
    OnUpdateCartListener onUpdateCartListener;
    boolean pricePermission;

    public RvAdapterCart(Context context, List<DataItem> data, boolean pricePermission, OnUpdateCartListener onUpdateCartListener) {
        this.context = context;
        this.data = data;
        this.onUpdateCartListener = onUpdateCartListener;
        this.pricePermission = pricePermission;
    }

    public class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvSlNo, tvArticle, tvQty, tvPrice;
        ImageView ivEdit;

        public CartViewHolder(View v) {
            super(v);
            tvArticle = v.findViewById(R.id.tvArticle);
            tvQty = v.findViewById(R.id.tvQty);
            tvSlNo = v.findViewById(R.id.tvSlNo);
            tvPrice = v.findViewById(R.id.tvPrice);
            ivEdit = v.findViewById(R.id.ivEdit);

            // The holder itself is the listener, so one listener per view holder serves whatever
            // item is bound to it.
            ivEdit.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivEdit:
                    // The position is read at click time, so it follows the row's current place in
                    // the list rather than its place at bind time.
                    onUpdateCartListener.showCartDetails(data.get(getAdapterPosition()));
                    break;
            }
        }
    }

    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.cart_single2, parent, false);

        return new CartViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position) {

        // This index is used for every field and for the serial number, so position 0 shows "1".
        int adapterPosition = holder.getAdapterPosition();

        holder.tvSlNo.setText("" + (adapterPosition + 1));
        holder.tvArticle.setText(data.get(adapterPosition).getArticle());
        holder.tvPrice.setText(data.get(adapterPosition).getProductPrice());
        holder.tvQty.setText(data.get(adapterPosition).getProductQuantity());


        // Set on every bind because a recycled holder keeps its previous visibility; GONE also
        // removes the column's space.
        if (pricePermission) {
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
