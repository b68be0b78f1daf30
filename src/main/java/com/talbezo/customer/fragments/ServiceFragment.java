/*
 * Shows a logged-in customer's service jobs in three tabs (collected, requested and delivered) and
 * lets the customer rate a job. The customer id comes from shared preferences. postService sends
 * it with the tab type, then builds a new RvAdapterServices from the response and fills the driver
 * and helper rows. The tab buttons and refreshData clear the list and call postService again. The
 * search field and SearchView both pass their text to that adapter's filter. addFeedback posts a
 * rating and, on success, reloads the tab stored in currentScreen, which postService sets on each
 * call.
 */
package com.talbezo.customer.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbezo.customer.R;
import com.talbezo.customer.adapter.RvAdapterServices;
import com.talbezo.customer.adapter.ServiceAdapter;
import com.talbezo.customer.custom.CustomRatingDialog;
import com.talbezo.customer.custom.CustomThankyouAlertDialog;
import com.talbezo.customer.interfaces.OnAddFeedbackListener;
import com.talbezo.customer.interfaces.RefreshContent;
import com.talbezo.customer.model.cart.CartResponse;
import com.talbezo.customer.model.service.CollectionDatum;
import com.talbezo.customer.model.service.ServiceRequest;
import com.talbezo.customer.model.service.ServiceResponse;
import com.talbezo.customer.utility.Utils;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is itself the click listener for the three tab buttons, and it is handed to each
 * new adapter as that adapter's refresh and feedback callback.
 */
public class ServiceFragment extends WesternBaseFragment implements View.OnClickListener, RefreshContent, OnAddFeedbackListener {

    View rootView;
    RecyclerView rvService;
    TextView txt_driver, driver_phone, txt_helper, helper_phone, next_delivery, tvNote;
    SharedPreferences prefs;
    /**
     * common_id is read from the "USERNAME" preference and sent as the customer id in every
     * postService request.
     */
    String common_id, name;
    Button btnRequested, btnDelivered, btnCollected;
    /**
     * Tracks the tab type last passed to postService; it starts as "collected" to match the first
     * load in onCreateView and is reused to reload the same tab after feedback is sent.
     */
    String currentScreen = "collected";

    ImageView backButton, SearchBack, SearchClose, searchButton;
    LinearLayout linear_home, LinearSearch;
    AutoCompleteTextView SearchEdit;
    SearchView search_job;
    /**
     * Stays null until the first successful response, which is why both search listeners check for
     * null before filtering.
     */
    RvAdapterServices rvAdapterServices;
    ProgressBar progressBar;
    ServiceAdapter service_adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_service, container, false);
        // Runs before the views are looked up, so every non-text view under the layout's parent
        // hides the keyboard when touched.
        setupUI(rootView.findViewById(R.id.parent));
        // Throws at once if the fragment is not attached, rather than failing later on the
        // preferences lookup.
        FragmentActivity activity = Objects.requireNonNull(getActivity());
        prefs = activity.getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing has been stored.
        common_id = prefs.getString("USERNAME", "");
        name = prefs.getString("NAME", "");


        backButton = rootView.findViewById(R.id.backbutton);
        searchButton = rootView.findViewById(R.id.searchbutton);
        SearchBack = rootView.findViewById(R.id.SearchBack);
        SearchClose = rootView.findViewById(R.id.SearchClose);
        SearchEdit = rootView.findViewById(R.id.SearchEdit);
        linear_home = rootView.findViewById(R.id.linear_home);
        LinearSearch = rootView.findViewById(R.id.LinearSearch);
        tvNote = rootView.findViewById(R.id.tvNote);
        txt_driver = rootView.findViewById(R.id.txt_driver);
        driver_phone = rootView.findViewById(R.id.driver_phone);
        txt_helper = rootView.findViewById(R.id.txt_helper);
        helper_phone = rootView.findViewById(R.id.helper_phone);
        next_delivery = rootView.findViewById(R.id.next_delivery);

        search_job = rootView.findViewById(R.id.search_job);

        btnRequested = rootView.findViewById(R.id.btnRequested);
        btnCollected = rootView.findViewById(R.id.btnCollected);
        btnDelivered = rootView.findViewById(R.id.btnDelivered);
        rvService = rootView.findViewById(R.id.rvService);
        progressBar = rootView.findViewById(R.id.progressBar);

        driver_phone.setOnClickListener(view -> {
            try {
                // ACTION_CALL places the call directly and needs the call-phone permission; any
                // exception, such as a missing permission, is ignored, so the tap then does
                // nothing.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                // The number is whatever text the view holds, which postService sets from the
                // first driver entry.
                callIntent.setData(Uri.parse("tel:" + driver_phone.getText().toString()));
                startActivity(callIntent);
            } catch (Exception ignored) {
            }
        });

        helper_phone.setOnClickListener(view -> {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + helper_phone.getText().toString()));
                startActivity(callIntent);
            } catch (Exception ignored) {
            }
        });

        rvService.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first load runs only when online; otherwise the list stays empty until a tab button
        // is tapped.
        if (Utils.isInternetOn(getActivity())) {
            postService("collected");
        }
        backButton.setOnClickListener(v -> {
        });

        SearchBack.setOnClickListener(v -> {
            // Clearing the text fires onTextChanged, which hides the close icon and passes an
            // empty query to the adapter's filter.
            SearchEdit.setText("");
            LinearSearch.setVisibility(View.INVISIBLE);
            linear_home.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the back icon's window token.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        });

        searchButton.setOnClickListener(v -> {
            LinearSearch.setVisibility(View.VISIBLE);
            // The close icon stays hidden until text is typed, when onTextChanged shows it.
            SearchClose.setVisibility(View.INVISIBLE);
            linear_home.setVisibility(View.INVISIBLE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested first, because the input method shows the keyboard only for the
            // focused view.
            SearchEdit.requestFocus();
            imm.showSoftInput(SearchEdit, 0);
        });

        SearchClose.setOnClickListener(view -> {
            SearchEdit.setText("");
            SearchClose.setVisibility(View.INVISIBLE);
        });
        SearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String search = SearchEdit.getText().toString();

                // The close icon follows the text: typing "a" shows it, and deleting back to empty
                // hides it again.
                if (search.length() == 0) {
                    SearchClose.setVisibility(View.INVISIBLE);
                } else {
                    SearchClose.setVisibility(View.VISIBLE);
                }

                // Filtering runs on every keystroke once an adapter exists; text typed before the
                // first response is not applied.
                if (rvAdapterServices != null) {
                    rvAdapterServices.getFilter().filter(search);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A second search input feeds the same adapter filter as the text field above.
        search_job.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's default behaviour.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                if (rvAdapterServices != null) rvAdapterServices.getFilter().filter(query);
                return false;
            }
        });

        btnCollected.setOnClickListener(this);
        btnRequested.setOnClickListener(this);
        btnDelivered.setOnClickListener(this);

        return rootView;
    }

    private void postService(String type) {
        // Set before the request, so currentScreen names the chosen tab even if the call fails.
        currentScreen = type;
        progressBar.setVisibility(View.VISIBLE);
        ApiInterface service_api = ApiClient.getClient().create(ApiInterface.class);
        ServiceRequest serviceRequest = new ServiceRequest();
        serviceRequest.setCustomer_id(common_id);
        serviceRequest.setType(type);
        Call<ServiceResponse> service_call = service_api.postCollection(serviceRequest);
        // The call runs asynchronously; Retrofit on Android delivers these callbacks on the main
        // thread, so views can be updated directly.
        service_call.enqueue(new Callback<ServiceResponse>() {
            @Override
            public void onResponse(Call<ServiceResponse> call, Response<ServiceResponse> response) {
                progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // A new adapter is built for each response, receiving the tab type and
                        // this fragment for both listener parameters.
                        rvAdapterServices = new RvAdapterServices(getActivity(), response.body().getCollectionData(), type, ServiceFragment.this, ServiceFragment.this);
                        rvService.setAdapter(rvAdapterServices);
                    }

                    // The first driver entry fills the driver name, phone and next collection day,
                    // and a second entry fills the helper row; with one entry the helper views
                    // keep their earlier text.
                    if (response.body() != null && response.body().getArrDriver().size() > 0) {
                        txt_driver.setText(response.body().getArrDriver().get(0).getFirstName());
                        driver_phone.setText(response.body().getArrDriver().get(0).getMobNo());
                        next_delivery.setText("Next Collection : " + response.body().getArrDriver().get(0).getDay());
                    }
                    if (response.body() != null && response.body().getArrDriver().size() > 1) {
                        txt_helper.setText(response.body().getArrDriver().get(1).getFirstName());
                        helper_phone.setText(response.body().getArrDriver().get(1).getMobNo());
                    }
                }
            }

            @Override
            public void onFailure(Call<ServiceResponse> call, Throwable t) {
                // Only the progress bar is hidden, so after a tab tap the list stays empty because
                // onClick already removed the adapter.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab clears the list, resets all three buttons, highlights the tapped one and
        // fetches that tab; the note is shown only for the delivered tab.
        int id = v.getId();
        if (id == R.id.btnCollected) {
            // Removing the adapter first keeps rows from the previous tab from showing while the
            // new request loads.
            rvService.setAdapter(null);
            changeAllFieldsToDefault();
            btnCollected.setTextColor(getResources().getColor(R.color.white));
            btnCollected.setBackground(getResources().getDrawable(R.drawable.blue_border_blue_bg));
            tvNote.setVisibility(View.GONE);
            postService("collected");
        } else if (id == R.id.btnRequested) {
            rvService.setAdapter(null);
            tvNote.setVisibility(View.GONE);
            changeAllFieldsToDefault();
            btnRequested.setTextColor(getResources().getColor(R.color.white));
            btnRequested.setBackground(getResources().getDrawable(R.drawable.blue_border_blue_bg));
            postService("requested");
        } else if (id == R.id.btnDelivered) {
            rvService.setAdapter(null);
            changeAllFieldsToDefault();
            btnDelivered.setTextColor(getResources().getColor(R.color.white));
            btnDelivered.setBackground(getResources().getDrawable(R.drawable.blue_border_blue_bg));
            postService("delivered");
            tvNote.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts all three buttons into the unselected style so the caller can highlight exactly one.
     */
    private void changeAllFieldsToDefault() {
        btnDelivered.setTextColor(getResources().getColor(R.color.darkskyBlue));
        btnRequested.setTextColor(getResources().getColor(R.color.darkskyBlue));
        btnCollected.setTextColor(getResources().getColor(R.color.darkskyBlue));
        btnDelivered.setBackground(getResources().getDrawable(R.drawable.blue_border_white_bg));
        btnRequested.setBackground(getResources().getDrawable(R.drawable.blue_border_white_bg));
        btnCollected.setBackground(getResources().getDrawable(R.drawable.blue_border_white_bg));
    }

    @Override
    public void refreshData(String type) {
        rvService.setAdapter(null);
        changeAllFieldsToDefault();
        btnDelivered.setTextColor(getResources().getColor(R.color.white));
        btnDelivered.setBackground(getResources().getDrawable(R.drawable.blue_border_blue_bg));
        postService("delivered");
    }

    @Override
    public void onResume() {
        // Nothing is reloaded on resume, so the list keeps its last response.
        super.onResume();
    }

    @Override
    public void addFeedback(CollectionDatum datum, String rating, String feedback, String remarks, CustomRatingDialog dialog) {

        Map<String, String> param = new HashMap<>();
        param.put("collection_id", datum.getId());
        param.put("rating", rating);
        param.put("rating_feedback", feedback);
        param.put("rating_remarks", remarks);
        param.put("device", "1");
        param.put("customer_id", datum.getCustomerID());
        // Country and company ids come from preferences and are sent as empty strings when absent.
        param.put("country_id", prefs.getString("country_id", ""));
        param.put("company_id", prefs.getString("company_id", ""));
        param.put("job_number", datum.getJobNum());
        // The timestamp is built from the device's local date and time, joined by a space.
        param.put("created_at", Utils.getDateymd() + " " + Utils.getTime());

        Call<CartResponse> call = ApiClient.getClient().create(ApiInterface.class).postJobFeedBack(param);
        call.enqueue(new Callback<CartResponse>() {
            @Override
            public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                // Nothing is shown once the user has left the screen.
                if (getActivity() == null) return;
                if (response.isSuccessful() && response.body() != null) {
                    // A server status of false shows the server's message; a non-successful HTTP
                    // response instead shows the HTTP status message.
                    if (response.body().isStatus()) {
                        dialog.dismiss();
                        // Reloads the tab that was open when feedback was sent, so that tab's list
                        // is fetched again.
                        postService(currentScreen);
                        CustomThankyouAlertDialog thankyouDialog = new CustomThankyouAlertDialog(Objects.requireNonNull(getActivity()), response.body().getToken());
                        thankyouDialog.show();
                        // Created on the main thread here, so the delayed runnable also runs
                        // there.
                        Handler handler = new Handler();
                        // Auto-dismiss the thank-you dialog after three seconds
                        Runnable runnable = () -> {
                            if (thankyouDialog.isShowing()) {
                                thankyouDialog.dismiss();
                            }
                        };
                        // Removing the pending runnable on any dismissal keeps it from running
                        // after the user has closed the dialog.
                        thankyouDialog.setOnDismissListener(dialog12 -> handler.removeCallbacks(runnable));
                        handler.postDelayed(runnable, 3000);
                    } else {
                        Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(getContext(), response.message(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CartResponse> call, Throwable t) {
                // Skips the toast if the fragment has already been detached.
                if (getContext() == null) return;
                Toast.makeText(getContext(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
