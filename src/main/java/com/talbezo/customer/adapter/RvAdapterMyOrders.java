/*
 * Shows a list of orders as cards and lets the user narrow the list with a text query. The adapter
 * keeps the full list in data and the displayed subset in filteredData. Both start as the same
 * list, and the filter later swaps filteredData for a new list of matches or back to data.
 * Binding, the item count and taps all read filteredData, so a row position always refers to the
 * subset on screen. Tapping a card opens the order details screen with that order attached as an
 * extra.
 */
package com.talbezo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.activity.MyOrderDetailsActivity;
import com.talbezo.customer.model.my_orders.DataItem;
import com.talbezo.customer.utility.AppContants;

import java.util.ArrayList;
import java.util.List;

public class RvAdapterMyOrders extends RecyclerView.Adapter<RvAdapterMyOrders.MyOrderViewHolder> implements Filterable {

    Context context;
    /**
     * The full list passed to the constructor; the filter reads it and never changes it.
     */
    List<DataItem> data;
    /**
     * The displayed list; it starts as the same reference as data, so until a filter runs both
     * fields name one list.
     */
    List<DataItem> filteredData;

    public RvAdapterMyOrders(Context context, List<DataItem> data) {
        this.context = context;
        this.data = data;
        this.filteredData = data;
    }

    @NonNull
    @Override
    public MyOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_single, parent, false);
        return new MyOrderViewHolder(v);

    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull MyOrderViewHolder holder, int position) {

        // Each value is read through getAdapterPosition rather than the position argument.
        holder.tvCompany.setText(filteredData.get(holder.getAdapterPosition()).getCompanyName());
        // For executive name N and id 7 this shows "Executive : N(7)".
        holder.tvExecutive.setText("Executive : " + filteredData.get(holder.getAdapterPosition()).getExecutiveName()
                + "(" + filteredData.get(holder.getAdapterPosition()).getExecutiveId() + ")");

        // Status is a string code: "0" gives orange and Processing, "1" green and Approved, "2"
        // red and Rejected; any other code sets neither colour nor text. The cast requires the row
        // layout to give tvStatusColor a GradientDrawable background.
        if (filteredData.get(holder.getAdapterPosition()).getOrderStatus().equals("0")) {
            ((GradientDrawable) holder.tvStatusColor.getBackground()).setColor(context.getResources().getColor(R.color.orange));
            holder.tvStatus.setText("Processing");
        } else if (filteredData.get(holder.getAdapterPosition()).getOrderStatus().equals("1")) {
            ((GradientDrawable) holder.tvStatusColor.getBackground()).setColor(context.getResources().getColor(R.color.green));
            holder.tvStatus.setText("Approved");
        } else if (filteredData.get(holder.getAdapterPosition()).getOrderStatus().equals("2")) {
            ((GradientDrawable) holder.tvStatusColor.getBackground()).setColor(context.getResources().getColor(R.color.red));
            holder.tvStatus.setText("Rejected");
        }

        holder.tvPlacedOn.setText("Placed on: " + filteredData.get(holder.getAdapterPosition()).getCreatedAt());
        holder.tvApprovedCount.setText("Approved: " + filteredData.get(holder.getAdapterPosition()).getApprovedCount());
        holder.tvRejectedCount.setText("Rejected: " + filteredData.get(holder.getAdapterPosition()).getRejectCount());

    }

    @Override
    public int getItemCount() {
        // Counts only the filtered list, so RecyclerView sees just the rows that passed the query.
        return filteredData.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // constraint is used through toString with no null check, so the query passed to
                // filter must not be null.
                String searchString = constraint.toString();
                // Runs off the main thread, so the matches go back through the results and only
                // publishResults replaces the shown list.
                List<DataItem> found;
                // An empty query hands back data itself, not a copy, which restores the full list.
                if (constraint.toString().isEmpty()) {
                    found = data;
                } else {
                    ArrayList<DataItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {

                        // A row matches when the company name or executive name contains the
                        // query, ignoring case, or when the company id as text begins with the
                        // query exactly as typed. For example, query "ab" matches company "Kabul
                        // Traders", and query "10" matches id 105.
                        if (data.get(i).getCompanyName().toLowerCase().contains(searchString.toLowerCase()) ||
                                data.get(i).getExecutiveName().toLowerCase().contains(searchString.toLowerCase())||
                                String.valueOf(data.get(i).getCompanyId()).startsWith(searchString)) {

                            filteredList.add(data.get(i));
                        }
                    }
                    found = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    // notifyDataSetChanged then redraws every row, because the change is not
                    // worked out item by item.
                    filteredData = (List<DataItem>) results.values;
                }
                notifyDataSetChanged();
            }
        };
    }

    public class MyOrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCompany, tvStatusColor, tvExecutive, tvStatus, tvPlacedOn, tvApprovedCount, tvRejectedCount;

        public MyOrderViewHolder(@NonNull View itemView) {
            super(itemView);

            tvCompany = itemView.findViewById(R.id.tvCompany);
            tvStatusColor = itemView.findViewById(R.id.tvStatusColor);
            tvExecutive = itemView.findViewById(R.id.tvExecutive);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvPlacedOn = itemView.findViewById(R.id.tvPlacedOn);
            tvApprovedCount = itemView.findViewById(R.id.tvApprovedCount);
            tvRejectedCount = itemView.findViewById(R.id.tvRejectedCount);

            // The whole card is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(context, MyOrderDetailsActivity.class);
            // The position is read at tap time, so the order sent matches the list now on screen;
            // putExtra accepts DataItem only as a Serializable or Parcelable.
            intent.putExtra(AppContants.mORDER, filteredData.get(getAdapterPosition()));
            context.startActivity(intent);
        }
    }
}
