/*
 * Collects a rating, an optional reason and remarks for a collection. onCreate binds the views,
 * then handleEvents starts an asynchronous request for the reason list and sets up the smiley bar.
 * When the response arrives the spinner is filled, and its selection listener keeps
 * selected_spinner_id in step with it. With showEmoji false the smiley bar is hidden and the
 * reason row is shown; with it true, picking a rating resets the reason and shows the row only for
 * low ratings. The public fields let the code that shows the dialog read the chosen values and
 * wire the Cancel and Submit buttons.
 */
package com.talbezo.customer.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.rating.smileyratingbar.SmileyRatingBar;
import com.talbezo.customer.R;
import com.talbezo.customer.model.job_feedback.Feedback;
import com.talbezo.customer.model.job_feedback.JobFeedbackTypeResponse;
import com.talbezo.customer.model.service.CollectionDatum;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomRatingDialog extends Dialog{
    public SmileyRatingBar smileRating;
    public EditText etRemarks;
    Spinner spinnerReason;
    /**
     * Id of the chosen reason; "0" matches the "Select" placeholder and means no reason has been
     * chosen.
     */
    public String selected_spinner_id = "0";
    public Button btnCancel, btnSubmit;
    CollectionDatum collection;
    Context context;
    boolean showEmoji;
    /**
     * Labels and ids are parallel lists: position i in the spinner maps to feedbackListIds.get(i).
     */
    ArrayList<String> feedbackList = new ArrayList<>();
    ArrayList<String> feedbackListIds = new ArrayList<>();
    LinearLayout llReason;
    public CustomRatingDialog(Context context, CollectionDatum collection, boolean showEmoji) {
        super(context);
        this.context = context;
        this.collection = collection;
        this.showEmoji = showEmoji;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_rating_dialog);
        initViews();
        handleEvents();
    }

    private void handleEvents() {
        getFeedbackList();
        if (showEmoji){
            smileRating.setVisibility(View.VISIBLE);
            smileRating.setNameForEmoji(SmileyRatingBar.Rating.GREAT, "Great");
            smileRating.setNameForEmoji(SmileyRatingBar.Rating.GOOD, "Good");
            smileRating.setNameForEmoji(SmileyRatingBar.Rating.OKAY, "Okay");
            smileRating.setNameForEmoji(SmileyRatingBar.Rating.BAD, "Bad");
            smileRating.setNameForEmoji(SmileyRatingBar.Rating.TERRIBLE, "Terrible");
            // Every new rating clears the previous reason, so a reason picked for a low rating is
            // not kept after switching to a higher one. Rating 1 or 2 shows the reason row; 3 to 5
            // hide it.
            smileRating.setRatingSelectListener(rating -> {
                selected_spinner_id = "0";
                spinnerReason.setSelection(0);
                if (rating<=2){
                    llReason.setVisibility(View.VISIBLE);
                }else{
                    llReason.setVisibility(View.GONE);
                }
            });
        }else{
            smileRating.setVisibility(View.GONE);
            llReason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a 1 to 5 score to the bar's enum, 1 being TERRIBLE and 5 GREAT; any other value, such
     * as 0 or 6, falls back to GREAT.
     */
    private SmileyRatingBar.Rating getRatingValue(int rating) {
        switch (rating) {
            case 1: return SmileyRatingBar.Rating.TERRIBLE;
            case 2: return SmileyRatingBar.Rating.BAD;
            case 3: return SmileyRatingBar.Rating.OKAY;
            case 4: return SmileyRatingBar.Rating.GOOD;
            case 5: return SmileyRatingBar.Rating.GREAT;
            default: return SmileyRatingBar.Rating.GREAT;
        }
    }

    /**
     * Posts type "1" and the collection id to fetch the reasons for this collection. Retrofit's
     * enqueue returns at once and delivers the callback on Android's main thread, so the spinner
     * stays empty until the response arrives.
     */
    private void getFeedbackList() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("collection_id", collection.getId());
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<JobFeedbackTypeResponse> call = apiService.postFeedBackList(params);
        call.enqueue(new Callback<JobFeedbackTypeResponse>() {
            @Override
            public void onResponse(Call<JobFeedbackTypeResponse> call, Response<JobFeedbackTypeResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        // Both lists are rebuilt from scratch and seeded with the placeholder at
                        // index 0, so a server list of three reasons gives four entries, with ids
                        // "0" followed by the three server ids.
                        feedbackList = new ArrayList<>();
                        feedbackListIds = new ArrayList<>();
                        feedbackList.add("Select");
                        feedbackListIds.add("0");
                        for (Feedback feedback : response.body().getFeedback()) {
                            feedbackList.add(feedback.getFeedback());
                            feedbackListIds.add(feedback.getId());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.simple_spinner_dropdown_item, feedbackList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinnerReason.setAdapter(adapter);
                        spinnerReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The position indexes the parallel id list, so choosing the
                                // placeholder sets the id back to "0".
                                selected_spinner_id = feedbackListIds.get(i);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }else{
                        // A false status shows the server's message and leaves the spinner
                        // unpopulated.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // An HTTP reply outside the 2xx range shows its status message instead.
                    Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<JobFeedbackTypeResponse> call, Throwable t) {
                // Network or parsing failures only show a toast; the reason list stays empty.
                Toast.makeText(context, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        smileRating = findViewById(R.id.smile_rating);
        spinnerReason = findViewById(R.id.spinnerReason);
        etRemarks = findViewById(R.id.etRemarks);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmit);
        llReason = findViewById(R.id.llReason);
    }
}
