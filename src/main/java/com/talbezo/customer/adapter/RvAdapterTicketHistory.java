/*
 * Shows ticket records in a RecyclerView, lets the user narrow them by ticket id, and for closed
 * tickets offers a re-open action. The full list stays in data, and only filteredData is read by
 * binding, counting and clicks. The Filter builds a matching list from data on a worker thread and
 * swaps it into filteredData on the main thread. A tap on a row's re-open text opens a
 * confirmation dialog, and OK posts the ticket id with the current date and time through Retrofit.
 * On success the hosting TicketHistoryActivity is asked to refresh, so the context passed in must
 * be that activity.
 */
package com.talbezo.customer.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.activity.TicketHistoryActivity;
import com.talbezo.customer.model.cart.CartResponse;
import com.talbezo.customer.model.ticket.Opened;
import com.talbezo.customer.utility.Utils;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RvAdapterTicketHistory extends RecyclerView.Adapter<RvAdapterTicketHistory.TicketHistoryViewHolder> implements Filterable {

    Context context;
    /**
     * The unfiltered list as given by the caller. It is never changed here and is the source for
     * every filter pass.
     */
    List<Opened> data;

    /**
     * Starts as the same list object as data. After filtering it is either data itself or a new
     * list of matches.
     */
    List<Opened> filteredData;
    /**
     * Fixed for the adapter's life. It decides for every row whether the re-open action and the
     * closing fields are shown.
     */
    boolean isClosed;

    /**
     * Server timestamps are read as year-month-day and shown as day-month-year, with the time of
     * day kept unchanged.
     */
    private final SimpleDateFormat inputFormat;
    private final SimpleDateFormat outputFormat;

    public RvAdapterTicketHistory(Context context, List<Opened> list, boolean isClosed) {
        this.context = context;
        this.data = list;
        this.filteredData = list;
        this.isClosed = isClosed;

        inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    }

    @NonNull
    @Override
    public TicketHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_history_single, parent, false);
        return new TicketHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TicketHistoryViewHolder holder, int position) {

        // Every field below is read from filteredData at the holder's adapter position, so it
        // follows the currently filtered list.
        holder.tvTicketId.setText("Ticket No.: " + filteredData.get(holder.getAdapterPosition()).getId());
        holder.tvArticle.setText(filteredData.get(holder.getAdapterPosition()).getArticle() + "(" + filteredData.get(holder.getAdapterPosition()).getArticleDescription() + ")");
        // A null job number or the text "0" counts as no job number. In that case tvJobNo is
        // cleared, as a recycled row may still show an earlier ticket's number.
        if (filteredData.get(holder.getAdapterPosition()).getJobNumber() != null && !filteredData.get(holder.getAdapterPosition()).getJobNumber().equals("0")) {
            holder.tvJobNo.setText(filteredData.get(holder.getAdapterPosition()).getJobNumber());

        } else holder.tvJobNo.setText("");
        holder.tvRemarks.setText("Details : " + filteredData.get(holder.getAdapterPosition()).getSuggestion());
        holder.tvClosedReason.setText("WIG Response : " + filteredData.get(holder.getAdapterPosition()).getmCloseReason());
        holder.tvClosedRemarks.setText("WIG Remarks : " + filteredData.get(holder.getAdapterPosition()).getCloseRemark());

        // A rating of "0" hides the bar with INVISIBLE, which keeps its layout space. Any other
        // value is parsed as a whole number, and non-numeric text throws NumberFormatException,
        // which is not caught here.
        if (!filteredData.get(holder.getAdapterPosition()).getRating().equals("0")) {
            holder.ratingBar.setRating(Integer.parseInt(filteredData.get(holder.getAdapterPosition()).getRating()));
            holder.ratingBar.setVisibility(View.VISIBLE);
        } else {
            holder.ratingBar.setVisibility(View.INVISIBLE);
        }

        // If the creation date cannot be parsed, the exception is printed and tvDate is left as it
        // was.
        try {
            Date t = inputFormat.parse(filteredData.get(holder.getAdapterPosition()).getCreatedAt());
            @SuppressLint("SimpleDateFormat") String sReceivedTime = outputFormat.format(t);

            holder.tvDate.setText(sReceivedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The close date is handled the same way on failure. When isClosed is false its view is
        // hidden anyway.
        try {
            Date t = inputFormat.parse(filteredData.get(holder.getAdapterPosition()).getCloseDate());
            @SuppressLint("SimpleDateFormat") String sReceivedTime = outputFormat.format(t);
            holder.tvClosedDate.setText("Closed Date : " + sReceivedTime);

        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.tvReason.setText("Feedback: " + filteredData.get(holder.getAdapterPosition()).getmFeedback());
        // Re-open, closing reason, closing remarks and close date are shown together or hidden
        // together (GONE, so they take no space).
        if (isClosed) {
            holder.tvReopenTicket.setVisibility(View.VISIBLE);
            holder.tvClosedRemarks.setVisibility(View.VISIBLE);
            holder.tvClosedReason.setVisibility(View.VISIBLE);
            holder.tvClosedDate.setVisibility(View.VISIBLE);
        } else {
            holder.tvReopenTicket.setVisibility(View.GONE);
            holder.tvClosedRemarks.setVisibility(View.GONE);
            holder.tvClosedReason.setVisibility(View.GONE);
            holder.tvClosedDate.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // The count comes from filteredData, so the count and the bound rows always use the same
        // list.
        return filteredData.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String queryString = charSequence.toString();
                // An empty query restores the full list, and all ids match.
                // Runs off the main thread, so the matches go back through the results and only
                // publishResults replaces the shown list.
                List<Opened> found;
                if (charSequence.toString().isEmpty()) {
                    // This is the same list object as data, not a copy.
                    found = data;
                } else {
                    found = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {

                        // Matching is a case-insensitive substring test on the id. For example,
                        // the query "12" keeps ids "120" and "512".
                        if (data.get(i).getId().toLowerCase().contains(queryString.toLowerCase())) {

                            found.add(data.get(i));
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null) {
                    // The result is applied on the main thread before the list is redrawn.
                    filteredData = (List<Opened>) filterResults.values;
                }
                // The whole list is redrawn, because no per-row change is worked out.
                notifyDataSetChanged();
            }
        };

    }

    /**
     * This is an inner class, so its click handler can read filteredData and call showReOpenAlert
     * on the adapter.
     */
    public class TicketHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTicketId, tvArticle, tvJobNo, tvRemarks, tvDate, tvReopenTicket, tvClosedDate, tvClosedReason, tvClosedRemarks, tvReason;
        RatingBar ratingBar;

        @SuppressLint("ResourceType")
        public TicketHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTicketId = itemView.findViewById(R.id.tvTicketId);
            tvArticle = itemView.findViewById(R.id.tvArticle);
            tvJobNo = itemView.findViewById(R.id.tvJobNo);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tvReopenTicket = itemView.findViewById(R.id.tvReopenTicket);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvReason = itemView.findViewById(R.id.tvReason);
            tvClosedReason = itemView.findViewById(R.id.tvClosedReason);
            tvClosedRemarks = itemView.findViewById(R.id.tvClosedRemarks);
            tvClosedDate = itemView.findViewById(R.id.tvClosedDate);
            // Only the re-open text gets a click listener, and it is visible only when isClosed is
            // true.
            tvReopenTicket.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tvReopenTicket:
                    // The position is checked because a click can arrive while the holder is not
                    // tied to any row, for example during a layout change.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) showReOpenAlert(filteredData.get(getAdapterPosition()));
                    break;
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside touch, so the user must choose OK or
     * Cancel.
     */
    private void showReOpenAlert(Opened opened) {
        AlertDialog dialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("Confirm Re-Open")
                .setMessage("Are you sure you want to Re-open ticket")
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    // The request is sent only after the dialog is closed. Nothing stops it being
                    // sent twice if the user re-opens the same ticket again.
                    postReOpenTicket(opened);
                })
                .setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss())
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * The request body is the ticket id plus a created_at value made by joining Utils' date and
     * time with a single space.
     */
    private void postReOpenTicket(Opened opened) {
        Map<String, String> map = new HashMap<>();
        map.put("id", opened.getId());
        map.put("created_at", Utils.getDateymd() + " " + Utils.getTime());

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<CartResponse> call = apiInterface.postReOpenTicket(map);
        // The call runs asynchronously. On Android, Retrofit delivers both callbacks on the main
        // thread, which is why they can show toasts and touch the activity directly.
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(@NonNull Call<CartResponse> call, @NonNull Response<CartResponse> response) {
                if (response.isSuccessful()) {
                    // A 2xx reply whose status flag is false is treated as a refusal, and the
                    // server's own message is shown.
                    if (response.body().isStatus()) {
                        Toast.makeText(context, "Successfully Re-Opened Ticket", Toast.LENGTH_SHORT).show();
                        ((TicketHistoryActivity) context).refreshData("");
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // For a non-2xx reply, the HTTP status text is shown.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<CartResponse> call, @NonNull Throwable t) {
                // For a network or conversion failure, the throwable's message is shown.
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
