/*
 * Shows a list of service jobs in one of three modes, chosen by the type string: requested,
 * collected or delivered. Each card shows its job details and a four-stage progress timeline, and
 * opens to show more details. Only one card is open at a time, and the open state is kept on each
 * model's detailsVisible flag. Card taps can post a delivery through Retrofit or open a
 * CustomRatingDialog, whose result goes to OnAddFeedbackListener. A text filter swaps
 * filteredCollectionData, and every position lookup uses that list.
 */
package com.talbezo.customer.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.custom.CustomRatingDialog;
import com.talbezo.customer.interfaces.OnAddFeedbackListener;
import com.talbezo.customer.interfaces.RefreshContent;
import com.talbezo.customer.model.deliver.DeliverRequest;
import com.talbezo.customer.model.deliver.DeliverResponse;
import com.talbezo.customer.model.service.CollectionDatum;
import com.talbezo.customer.utility.Utils;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Filterable so a search query can narrow the shown rows, while collectionData keeps
 * the full source list for later queries.
 */
public class RvAdapterServices extends RecyclerView.Adapter<RvAdapterServices.ServiceViewHolder> implements Filterable {

    RefreshContent refreshContent;
    OnAddFeedbackListener onAddFeedbackListener;
    Context context;
    /**
     * The type value is compared, ignoring case, with "requested", "collected" and "delivered" in
     * onBindViewHolder. Any other value skips all three branches, so the footer, button, rating
     * bar and ticket label keep the visibility a recycled view last had.
     */
    String type;
    /**
     * collectionData is the unfiltered source, and filteredCollectionData is what the list shows
     * and what positions index into.
     */
    List<CollectionDatum> collectionData, filteredCollectionData;
    /**
     * Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy. Both formatters are built once per
     * adapter and reused on every bind.
     */
    private final SimpleDateFormat inputFormat, outputFormat;
    public RvAdapterServices(Context context, List<CollectionDatum> collectionData, String type, RefreshContent refreshContent, OnAddFeedbackListener onAddFeedbackListener) {
        this.collectionData = collectionData;
        // Both fields point at the same list object until publishResults first assigns a filter
        // result.
        this.filteredCollectionData = collectionData;
        this.context = context;
        this.refreshContent = refreshContent;
        this.type = type;
        this.onAddFeedbackListener = onAddFeedbackListener;
        inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        outputFormat = new SimpleDateFormat("dd-MM-yyyy");
    }

    /**
     * getAdapterPosition is read at click time, so each action targets the item shown in the
     * filtered list at that moment.
     */
    public class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtArticle, job_number, txtArticleDescription, txtRemarks, grv_replacement,collected_date;
        TextView txtEndCustomer;
        ImageView confirmed_img, tech_collected_img, tech_repaired_img, driver_collected_img;
        TextView confirmed_text, tech_collected_line, tech_collected_text,
                tech_repaired_line, tech_repaired_text, driver_collected_text,
                driver_collected_line, tvRaiseTicket;
        LinearLayout llFooter, llDetails;
        Button btnDeliver;
        RatingBar ratingBar;
        CardView card_view_main;

        public ServiceViewHolder(View view) {
            super(view);
            txtArticle = view.findViewById(R.id.txtArticle);
            job_number = view.findViewById(R.id.job_number);
            txtArticleDescription = view.findViewById(R.id.txtArticleDescription);
            txtRemarks = view.findViewById(R.id.txtremarks);
            grv_replacement = view.findViewById(R.id.grv_replacement);
            collected_date = view.findViewById(R.id.collected_date);
            txtEndCustomer = view.findViewById(R.id.txt_endcustomer);
            confirmed_img = view.findViewById(R.id.confirmed_img);
            confirmed_text = view.findViewById(R.id.confirmed_text);
            tech_collected_img = view.findViewById(R.id.tech_collected_img);
            tech_collected_line = view.findViewById(R.id.tech_collected_line);
            tech_collected_text = view.findViewById(R.id.tech_collected_text);
            tech_repaired_img = view.findViewById(R.id.tech_repaired_img);
            tech_repaired_line = view.findViewById(R.id.tech_repaired_line);
            tech_repaired_text = view.findViewById(R.id.tech_repaired_text);
            driver_collected_text = view.findViewById(R.id.driver_collected_text);
            driver_collected_line = view.findViewById(R.id.driver_collected_line);
            driver_collected_img = view.findViewById(R.id.driver_collected_img);
            llFooter = view.findViewById(R.id.llFooter);
            btnDeliver = view.findViewById(R.id.btnDeliver);
            llDetails = view.findViewById(R.id.llDetails);
            ratingBar = view.findViewById(R.id.ratingBar);
            tvRaiseTicket = view.findViewById(R.id.tvRaiseTicket);
            card_view_main = view.findViewById(R.id.card_view_main);
            // One listener serves the card, the deliver button and the ticket label, and onClick
            // tells them apart by view id.
            card_view_main.setOnClickListener(this);
            btnDeliver.setOnClickListener(this);
            tvRaiseTicket.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.card_view_main:
                    // A tap only opens a card. Tapping a card that is already open does nothing,
                    // so a card closes only when another card is opened.
                    if (llDetails.getVisibility() == View.GONE) {
                        expandOnlyItem(ServiceViewHolder.this.getAdapterPosition());
                    }
                    break;
                case R.id.btnDeliver:
                    // The delivery request is sent only when Utils.isInternetOn returns true;
                    // otherwise this branch does nothing.
                    if (Utils.isInternetOn(context)) {
                        postDeliverToEndCustomer(filteredCollectionData.get(getAdapterPosition()).getId());
                    }
                    break;
                case R.id.tvRaiseTicket:
                    if (Utils.isInternetOn(context)) {
                        // This path passes false as the dialog's third argument, while the rating
                        // bar path in onBindViewHolder passes true.
                        CustomRatingDialog dialog = new CustomRatingDialog(context, filteredCollectionData.get(getAdapterPosition()), false);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.btnCancel.setOnClickListener(view1 -> {
                            dialog.dismiss();
                        });
                        dialog.btnSubmit.setOnClickListener(view1 -> {
                            // A spinner id of "0" means no reason was picked, so submit is blocked
                            // with a toast. Here any rating is accepted once a reason is chosen.
                            if (dialog.selected_spinner_id.equals("0")) {
                                Toast.makeText(context, "Please select reason", Toast.LENGTH_SHORT).show();
                            } else {
                                // The rating goes out as a string by appending an empty string.
                                // The dialog itself is handed to the listener, and this handler
                                // does not dismiss it on submit.
                                onAddFeedbackListener.addFeedback(filteredCollectionData.get(getAdapterPosition()), dialog.smileRating.getRating() + "", dialog.selected_spinner_id, dialog.etRemarks.getText().toString(), dialog);
                            }
                        });
                    }
                    break;
            }
        }

        /**
         * Sends only the item id in a DeliverRequest. enqueue runs the call in the background, and
         * Retrofit on Android delivers the callbacks on the main thread.
         */
        private void postDeliverToEndCustomer(String id) {
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            DeliverRequest deliverRequest = new DeliverRequest();
            deliverRequest.setId(id);
            Call<DeliverResponse> call = apiService.postDeliver(deliverRequest);
            call.enqueue(new Callback<DeliverResponse>() {
                @Override
                public void onResponse(Call<DeliverResponse> call, Response<DeliverResponse> response) {
                    // A non-2xx response or an empty body ends here with no message.
                    if (response.isSuccessful() && response.body() != null) {
                        // Status 1 asks the host to reload through refreshData with an empty
                        // string. The server message is shown as a toast for any status.
                        if (response.body().getStatus() == 1) {
                            refreshContent.refreshData("");
                        }
                        Utils.toast(context, response.body().getMessage());
                    }
                }

                @Override
                public void onFailure(Call<DeliverResponse> call, Throwable t) {
                    // Network or conversion failures show up only as a toast of the exception's
                    // localized message.
                    Utils.toast(context, t.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public RvAdapterServices.ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_single, parent, false);
        return new RvAdapterServices.ServiceViewHolder(v);
    }

    /**
     * Binds a single service item to its view holder.
     */
    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, int position) {
        // The whole body is wrapped in a try, so any exception thrown while binding becomes a
        // toast and the rest of the holder keeps its old contents. Lambdas set up here run later,
        // outside this try.
        int pos = holder.getAdapterPosition();
        try {
            CollectionDatum model = filteredCollectionData.get(pos);
            // An open item plays the shrink-then-grow scaleY animation every time it is bound.
            // Because expandOnlyItem rebinds every row, the open card animates again after each
            // expand.
            if (filteredCollectionData.get(pos).isDetailsVisible()) {
                ObjectAnimator scaleDown = ObjectAnimator.ofFloat(holder.card_view_main, "scaleY", 1f, 0.9f);
                ObjectAnimator scaleUp = ObjectAnimator.ofFloat(holder.card_view_main, "scaleY", 0.9f, 1f);
                // scaleDown lasts 200 ms; scaleUp gets its 200 ms inside the end listener.
                scaleDown.setDuration(200);
                scaleDown.setInterpolator(new DecelerateInterpolator());// this makes action to decrease more smoothly
                scaleUp.setInterpolator(new AccelerateDecelerateInterpolator());// this makes action to decrease more smoothly from mid to last
                scaleDown.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // scale back up and reveal the details once the card has shrunk
                        scaleUp.start();
                        scaleUp.setDuration(200);
                        holder.llDetails.setVisibility(View.VISIBLE);
                        // TransitionManager needs API 19 (KITKAT), so on older devices the details
                        // appear without a transition.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            TransitionManager.beginDelayedTransition(holder.card_view_main);
                        }
                    }
                });
                scaleDown.start();

            } else {
                // Closed items hide the details explicitly, because a recycled holder may still
                // show another item's open state.
                holder.llDetails.setVisibility(View.GONE);
            }
            // Requested mode hides the footer, deliver button, rating bar and job number, and
            // shows the ticket label and the request date.
            if (type.equalsIgnoreCase("requested")) {
                holder.llFooter.setVisibility(View.GONE);
                holder.btnDeliver.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.tvRaiseTicket.setVisibility(View.VISIBLE);
                try {
                    // Only the text before the first space is parsed, so a timestamp keeps just
                    // its date part. Any exception here, including a null date, is caught and
                    // leaves the previous text in collected_date.
                    Date date = inputFormat.parse(model.getCustCreatedDt().split(" ")[0]);
                    String dateRs = outputFormat.format(date);
                    holder.collected_date.setText("Requested : " + dateRs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.job_number.setVisibility(View.GONE);
            } else if (type.equalsIgnoreCase("collected")) {
                // Collected mode shows the footer and job number. The requested date is listed
                // above the collected date only when custCreatedDt is non-null.
                holder.llFooter.setVisibility(View.VISIBLE);
                holder.btnDeliver.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.GONE);
                holder.tvRaiseTicket.setVisibility(View.VISIBLE);
                try {
                    Date date = inputFormat.parse(model.getCollectedDt().split(" ")[0]);
                    String dateRs = outputFormat.format(date);
                    if (model.getCustCreatedDt() != null) {
                        Date requestedDate = inputFormat.parse(model.getCustCreatedDt().split(" ")[0]);
                        String requestedRs = outputFormat.format(requestedDate);
                        holder.collected_date.setText("Requested : " + requestedRs + "\nCollected : " + dateRs);
                    } else {
                        holder.collected_date.setText("Collected : " + dateRs);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.job_number.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase("delivered")) {
                holder.llFooter.setVisibility(View.GONE);
                holder.ratingBar.setVisibility(View.VISIBLE);
                holder.tvRaiseTicket.setVisibility(View.GONE);
                // The deliver button shows only while deliveredEndCustomer is "0"; any other value
                // hides it.
                if (model.getDeliveredEndCustomer().equalsIgnoreCase("0"))
                    holder.btnDeliver.setVisibility(View.VISIBLE);
                else
                    holder.btnDeliver.setVisibility(View.GONE);
                try {
                    Date date = inputFormat.parse(model.getCollectedDt().split(" ")[0]);
                    String dateRs = outputFormat.format(date);
                    // The delivered date is parsed from toString without splitting on a space.
                    // DateFormat.parse reads from the start and ignores trailing text, so the
                    // value must begin with yyyy-MM-dd.
                    Date deliveredDate = inputFormat.parse(model.getDeliveredDate().toString());
                    String deliveredRs = outputFormat.format(deliveredDate);
                    if (model.getCustCreatedDt() != null) {
                        Date requestedDate = inputFormat.parse(model.getCustCreatedDt().split(" ")[0]);
                        String requestedRs = outputFormat.format(requestedDate);
                        holder.collected_date.setText("Requested : " + requestedRs + "\nCollected : " + dateRs + "\nDelivered : " + deliveredRs);
                    } else {
                        holder.collected_date.setText("Collected : " + dateRs + "\nDelivered : " + deliveredRs);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.job_number.setVisibility(View.VISIBLE);
            }

            // Any ticket indication other than "0" adds a check mark after the label text.
            if (!model.getTicket_indication().equals("0")) {
                holder.tvRaiseTicket.setText("Raise Ticket " + "\u2713");
            } else {
                holder.tvRaiseTicket.setText("Raise Ticket");
            }
            holder.txtArticle.setText(model.getArticle());
            // A job number that is the literal string "null" is shown as blank.
            if (!model.getJobNum().equals("null")) {
                holder.job_number.setText(model.getJobNum());
            } else
                holder.job_number.setText("");
            holder.txtArticleDescription.setText(model.getDisc());
            String remarks = "Remarks : " + model.getRemarks();
            // The customer reference is added in parentheses only when it is non-empty. For
            // example, remarks R with reference X becomes "Remarks : R(X)", and an empty reference
            // leaves "Remarks : R".
            if (model.getCustRefer().length() > 0) {
                remarks += "("
                        + model.getCustRefer()
                        + ")";
            }
            holder.txtRemarks.setText(remarks);
            String customerDetail = model.getEndCustName();
            // The contact is added the same way, so a name N with contact C shows as "Customer
            // Details :N(C)".
            if (model.getContact().length() > 0) {
                customerDetail += "(" + model.getContact() + ")";
            }
            holder.txtEndCustomer.setText("Customer Details :" + customerDetail);
            // techRepaired 2 shows "Replacement", 3 shows "GRV", and any other value clears the
            // label so a recycled row shows nothing stale.
            if (model.getTechRepaired() == 2) {
                holder.grv_replacement.setText("Replacement");
            } else if (model.getTechRepaired() == 3) {
                holder.grv_replacement.setText("GRV");
            } else {
                holder.grv_replacement.setText("");
            }

            //for service requested
            if (model.getEmpId() > 0) {
                // The icon tint comes from parsing a string resource with Color.parseColor, while
                // the text colour comes from the colour resource of the same name.
                holder.confirmed_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_activated)));
                holder.confirmed_text.setTextColor(context.getResources().getColor(R.color.img_activated));
            } else {
                holder.confirmed_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_disabled)));
                holder.confirmed_text.setTextColor(context.getResources().getColor(R.color.img_disabled));
            }

            //for Technician Collected
            if (model.getTechCollected() == 1) {
                holder.tech_collected_line.setBackgroundResource(R.color.img_activated);
                holder.tech_collected_text.setTextColor(context.getResources().getColor(R.color.img_activated));
                holder.tech_collected_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_activated)));
            } else {
                holder.tech_collected_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_disabled)));
                holder.tech_collected_line.setBackgroundResource(R.color.img_disabled);
                holder.tech_collected_text.setTextColor(context.getResources().getColor(R.color.img_disabled));
            }

            //for Technician Repaired
            if (model.getTechCompleted() == 3) {
                holder.tech_repaired_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_activated)));
                holder.tech_repaired_line.setBackgroundResource(R.color.img_activated);
                holder.tech_repaired_text.setTextColor(context.getResources().getColor(R.color.img_activated));
            } else {
                holder.tech_repaired_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_disabled)));
                holder.tech_repaired_line.setBackgroundResource(R.color.img_disabled);
                holder.tech_repaired_text.setTextColor(context.getResources().getColor(R.color.img_disabled));
            }

            //for driver collected
            if (model.getEmpidCollectedFromTech() > 0) {
                holder.driver_collected_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_activated)));
                holder.driver_collected_line.setBackgroundResource(R.color.img_activated);
                holder.driver_collected_text.setTextColor(context.getResources().getColor(R.color.img_activated));
            } else {
                holder.driver_collected_img.setColorFilter(Color.parseColor(context.getResources().getString(R.string.img_disabled)));
                holder.driver_collected_line.setBackgroundResource(R.color.img_disabled);
                holder.driver_collected_text.setTextColor(context.getResources().getColor(R.color.img_disabled));
            }

            // The rating is a numeric string. "0" draws an empty bar, and a non-numeric value
            // throws into the outer catch.
            holder.ratingBar.setRating(Integer.parseInt(model.getRating()));
            // Returning true consumes every touch, so dragging never changes the bar. Rating
            // happens only through the dialog, which opens when the finger lifts.
            holder.ratingBar.setOnTouchListener((v1, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only an item whose rating is "0" opens the dialog; an item already rated
                    // gets a toast instead.
                    if (model.getRating().equals("0")) {
                        if (Utils.isInternetOn(context)) {
                            CustomRatingDialog dialog = new CustomRatingDialog(context, model, true);
                            dialog.setCancelable(false);
                            dialog.show();
                            dialog.btnCancel.setOnClickListener(view1 -> {
                                dialog.dismiss();
                            });
                            dialog.btnSubmit.setOnClickListener(view1 -> {
                                // A rating of 2 or less needs a reason picked. Above 2, the
                                // spinner id is sent as it is, even "0"; for example, a rating of
                                // 4 with no reason still submits.
                                if (dialog.smileRating.getRating() <= 2) {
                                    if (dialog.selected_spinner_id.equals("0")) {
                                        Toast.makeText(context, "Please select reason", Toast.LENGTH_SHORT).show();
                                    } else {
                                        onAddFeedbackListener.addFeedback(model, dialog.smileRating.getRating() + "", dialog.selected_spinner_id, dialog.etRemarks.getText().toString(), dialog);
                                    }
                                } else {
                                    onAddFeedbackListener.addFeedback(model, dialog.smileRating.getRating() + "", dialog.selected_spinner_id, dialog.etRemarks.getText().toString(), dialog);
                                }
                            });
                        }
                    } else {
                        Utils.toast(context, "You have already rated");
                    }
                }
                return true;
            });
        } catch (Exception e) {
            Utils.toast(context, e.getLocalizedMessage());
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return filteredCollectionData != null ? filteredCollectionData.size() : 0;
    }

    /**
     * Marks only the tapped position as open and every other item as closed. For example, tapping
     * index 2 of four items gives false, false, true, false. A position matching no index closes
     * every item.
     */
    private void expandOnlyItem(int position) {
        for (int i = 0; i < filteredCollectionData.size(); i++) {
            filteredCollectionData.get(i).setDetailsVisible(i == position);
        }
        // A full rebind is needed because the previously open card may be anywhere in the list.
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter that searches collectionData, not the current filtered
        // list, so each query starts from the full set rather than narrowing the last result.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // An empty query restores the full list by reference instead of copying it.
                // Runs off the main thread, so the matches go back through the results and only
                // publishResults replaces the shown list.
                List<CollectionDatum> found;
                if (charSequence.toString().isEmpty()) {
                    found = collectionData;
                } else {
                    found = new ArrayList<>();
                    for (int i = 0; i < collectionData.size(); i++) {
                        // Matches a case-insensitive substring of the article, end customer name
                        // or contact. For example, the query "ab" matches the article "LAB UNIT".
                        // Only the name is null-checked, so a null article or contact throws
                        // during filtering.
                        if (collectionData.get(i).getArticle().toLowerCase().contains(charString.toLowerCase()) ||
                                (collectionData.get(i).getEndCustName() != null && collectionData.get(i).getEndCustName().toLowerCase().contains(charString.toLowerCase())) ||
                                collectionData.get(i).getContact().toLowerCase().contains(charString.toLowerCase())) {
                            found.add(collectionData.get(i));
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // publishResults runs on the main thread. A null results object keeps the current
                // list, but the whole list is still redrawn.
                if (results != null) {
                    filteredCollectionData = (List<CollectionDatum>) results.values;
                }
                notifyDataSetChanged();
            }
        };
    }


}
