/*
 * Shows the companies linked to the stored customer id and, when one is picked, opens the product
 * screen with that company's entry. The company list comes from a Retrofit call whose result is
 * kept in executiveDataResponseList and handed to the adapter, which reports taps back through
 * onCompanySelected. If the local database has no ART/FOC data for the company dated today, an
 * AsyncTask first downloads the ART.txt and FOC.txt files over HTTP, splits each line on
 * semicolons into finalList, and inserts everything in one database call before moving on. The
 * background task and the file reader share finalList, error, message, fullepath_, progressValue
 * and the progress dialog.
 */
package com.talbezo.customer.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.talbezo.customer.R;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.activity.MyOrdersActivity;
import com.talbezo.customer.activity.ProductsActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.customer.adapter.RvAdapterCompany;
import com.talbezo.customer.interfaces.OnCompanySelectedListener;
import com.talbezo.customer.model.executive.ExecutiveDataResponse;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.utility.Utils;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectCompanyForSaleOrderFragment extends WesternBaseFragment implements OnCompanySelectedListener, View.OnClickListener {
    View rootView;
    SharedPreferences prefs;

    RecyclerView rvCompany;
    ProgressDialog dialog_server;
    FloatingActionButton fabMyOrders;

    LinearLayout llEmptyLayout;
    LinearLayout llMainLayout;


    /**
     * Stays null until a successful, non-empty response arrives; onCompanySelected reads it, and
     * it can only be reached after that, because the adapter that reports taps is created in the
     * same step.
     */
    List<ExecutiveDataResponse> executiveDataResponseList;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_select_company_for_sale_order, container, false);
        setupUI(rootView.findViewById(R.id.parent));
        // Prefs must be loaded before handleEvents, because handleEvents starts the request that
        // reads the customer id from them.
        prefs = getActivity().getSharedPreferences(
                "com.westerncustomer", Context.MODE_PRIVATE);
        initViews();
        handleEvents();

        return rootView;
    }

    private void handleEvents() {
        fabMyOrders.setOnClickListener(this);
        // The request is started each time the view is created, so the list is fetched again
        // whenever the fragment rebuilds its view.
        postExecutiveDetails();
    }

    private void initViews() {
        rvCompany = rootView.findViewById(R.id.rvCompany);
        fabMyOrders = rootView.findViewById(R.id.fabMyOrders);
        llEmptyLayout = rootView.findViewById(R.id.llEmptyLayout);
        llMainLayout = rootView.findViewById(R.id.llMainLayout);
    }


    // Retrofit
    public void postExecutiveDetails() {
        Map<String, String> mapData = new HashMap<>();
        // The customer id falls back to an empty string when no USERNAME is stored; the request is
        // sent either way.
        mapData.put("customer_id", prefs.getString("USERNAME", ""));

        dialog_server = new ProgressDialog(getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog_server.setMessage("loading...");
        dialog_server.setCanceledOnTouchOutside(false);
        dialog_server.show();

        ApiInterface apiInterface = ApiClient.getClient2().create(ApiInterface.class);
        Call<List<ExecutiveDataResponse>> executiveCall = apiInterface.postExecutiveList(mapData);

        executiveCall.enqueue(new Callback<List<ExecutiveDataResponse>>() {
            @Override
            public void onResponse(Call<List<ExecutiveDataResponse>> call, final Response<List<ExecutiveDataResponse>> response) {
                // The loading dialog is dismissed first, so it also closes on a non-successful
                // response, which leaves both layouts as they were.
                dialog_server.dismiss();
                // Nothing is shown once the user has left the screen.
                if (getActivity() == null) return;

                if (response.isSuccessful()) {
                    // An empty body shows the empty layout and hides the My Orders button; any
                    // rows show the list and the button instead.
                    if (response.body().size() > 0) {
                        llEmptyLayout.setVisibility(View.GONE);
                        llMainLayout.setVisibility(View.VISIBLE);
                        fabMyOrders.show();

                        executiveDataResponseList = response.body();

                        rvCompany.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // The fragment is passed as the selection listener, so a tap on a row
                        // comes back to onCompanySelected with that row's entry.
                        RvAdapterCompany adapterCompany = new RvAdapterCompany(getActivity(), response.body(), SelectCompanyForSaleOrderFragment.this);
                        rvCompany.setAdapter(adapterCompany);
                    } else {
                        llEmptyLayout.setVisibility(View.VISIBLE);
                        llMainLayout.setVisibility(View.GONE);
                        fabMyOrders.hide();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ExecutiveDataResponse>> call, Throwable t) {
                // Only a transport failure reaches here; HTTP error codes arrive in onResponse.
                if (getActivity() != null) Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                dialog_server.dismiss();
            }
        });

    }


    private void goToProductActivity(ExecutiveDataResponse executiveDataResponse) {
        Intent intent = new Intent(getContext(), ProductsActivity.class);
        // The whole selected entry travels in the intent under the mCUSTOMER_DATA key.
        intent.putExtra(AppContants.mCUSTOMER_DATA, executiveDataResponse);
        startActivity(intent);
    }


    @Override
    public void onCompanySelected(ExecutiveDataResponse executiveDataResponse) {

        String companyCode = executiveDataResponse.getCompanyCode();

        // get already inserted company data from local database
        // true if data already inserted else false
        boolean alreadyInserted = SplashScreenActivity.dbHelper.getLatestCompanyArtMassAvailable(
                companyCode, Utils.getDate());

        if (!alreadyInserted) {
            // delete already existing companyWise art,foc details
            SplashScreenActivity.dbHelper.deleteArtMasAndFOC(companyCode);

            // collect customer, group and area of every entry of the selected company
            ArrayList<String> customerList = new ArrayList<>();
            List<String> custGroupList = new ArrayList<>();
            List<String> custSaleDistList = new ArrayList<>();
            // The three lists are filled in step and stay parallel, so index i in each belongs to
            // the same entry. For example, entries with companies C1, C2, C1 give two-element
            // lists when C1 is picked.
            for (ExecutiveDataResponse item : executiveDataResponseList) {
                if (item.getCompanyCode().equals(companyCode)) {
                    customerList.add(item.getCustomerCode());
                    custGroupList.add(item.getCustomerGroup());
                    custSaleDistList.add(item.getArea());
                }
            }

            // download company wise ART and FOC files and insert them
            new AsynchTaskReadData(executiveDataResponse, customerList,
                    custGroupList,
                    custSaleDistList).execute();
        } else {
            // go to product activity directly if already inserted
            goToProductActivity(executiveDataResponse);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fabMyOrders) {
            // The floating button's only action is opening the orders screen.
            startActivity(new Intent(getActivity(), MyOrdersActivity.class));
        }
    }

    /**
     * Holds the selected entry, its company code and the parallel customer, group and area lists
     * until onPostExecute passes them to the database insert.
     */
    private class AsynchTaskReadData extends AsyncTask<String, String, String> {
        ExecutiveDataResponse executiveDataResponse;
        String company;
        List<String> customerList, custGroupList, custSaleDistList;

        public AsynchTaskReadData(ExecutiveDataResponse executiveDataResponse, ArrayList<String> customerList,
                                  List<String> custGroupList, List<String> custSaleDistList) {
            this.executiveDataResponse = executiveDataResponse;
            this.company = executiveDataResponse.getCompanyCode();
            this.customerList = customerList;
            this.custGroupList = custGroupList;
            this.custSaleDistList = custSaleDistList;
        }

        @Override
        protected String doInBackground(String... params) {
            // Each pick starts from empty lists, so no earlier company's rows are inserted again.
            finalList.clear();
            // Progress goes 10, then 60 after ART and 80 after FOC; the dialog never reaches its
            // max of 100 before it is dismissed.
            progressValue = 0;
            try {
                increment(progressValue += 10);
                // The URL is FILES_HOST + "ARTMAS/" + company + "/" + file; for company "1000" it
                // ends in ARTMAS/1000/ART.txt. ART rows go to slot 0 of finalList and FOC rows to
                // slot 1.
                error = readContentFromFilePathHttp(artFileName, EndPoints.FILES_HOST + "ARTMAS/" + company + "/" + artFileName, company, 0);  //ART.txt
                increment(progressValue += 50);
                error = readContentFromFilePathHttp(focFileName, EndPoints.FILES_HOST + "ARTMAS/" + company + "/" + focFileName, company, 1);  //FOC.txt
                increment(progressValue += 20);
            } catch (Exception e) {
                // The message combines the exception text with the last URL tried, which the
                // reader records before each request.
                message = e.toString() + "\n" + fullepath_;
                return "error";
            }

            // On success this is the value set by the FOC read, which is "no".
            return error;
        }

        @Override
        protected void onPreExecute() {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // A new dialog is built on every run: horizontal style, range 0–100, closable
                    // with back but not by touching outside.
                    dialog = new ProgressDialog(getActivity());
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    dialog.setTitle("Please wait ...");
                    dialog.setMessage("Reading data from the server...");
                    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    dialog.setProgress(0);
                    dialog.setMax(100);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            });
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment has left its activity, the dialog is closed and nothing is inserted
            // or opened.
            if (getActivity() == null) {
                dialog.dismiss();
                return;
            }

            if (s.equals("error")) {
                Toast.makeText(getContext(), "Error Occured :Server busy, please try again." + message, Toast.LENGTH_LONG).show();
            } else {
                // insert the downloaded ART and FOC rows
                String errorInsertion = SplashScreenActivity.dbHelper.insertTransactionArtMasAndFOC(finalList, company,
                        customerList, executiveDataResponse.getOrderTypeLiq(),
                        custGroupList, custSaleDistList);
                // Only the string "no" means the insert succeeded; any other value is shown to the
                // user as the failure text.
                if (errorInsertion.equals("no")) {
                    // update latest updated date to local database of latest insertion of company wise product information
                    SplashScreenActivity.dbHelper.updateLastUpdateDate(company, Utils.getDate());
                    // now go to product activity
                    goToProductActivity(executiveDataResponse);
                } else {
                    Toast.makeText(getContext(), "Server Data Error:Contact SAP Team : " + errorInsertion, Toast.LENGTH_LONG).show();
                }
            }
            dialog.dismiss();
        }

    }

    String error = "no";
    String artFileName = "ART.txt";
    String focFileName = "FOC.txt";
    String fullepath_ = "";
    private ProgressDialog dialog;
    /**
     * Outer list index 0 holds ART rows and index 1 holds FOC rows; each row is one split line.
     */
    List<List<String[]>> finalList = new ArrayList<>();
    String message = "";

    int progressValue = 0;

    HttpClient httpClient;
    BufferedReader reader;

    /**
     * Fetches one file with a Basic auth header, splits it into rows and stores them in finalList
     * at listIndex, creating the slot if it does not exist yet.
     */
    private String readContentFromFilePathHttp(String fileName, String fullepath, String company, int listIndex) throws Exception {
        // Recorded before the request so an exception thrown later can report which URL failed.
        fullepath_ = fullepath;

        httpClient = new DefaultHttpClient();
        HttpContext localContext = new BasicHttpContext(new HttpContext() {
            @Override
            public Object getAttribute(String s) {
                return null;
            }

            @Override
            public Object removeAttribute(String s) {
                return null;
            }

            @Override
            public void setAttribute(String s, Object o) {

            }
        });
        HttpGet httpGet = new HttpGet(fullepath);

        httpGet.addHeader(BasicScheme.authenticate(new UsernamePasswordCredentials("USERNAME_PLACEHOLDER", "PASSWORD_PLACEHOLDER"), "UTF-8", false));

        HttpResponse response = httpClient.execute(httpGet, localContext);
        // A 404 counts as a file with no rows rather than an error: an empty slot is ensured at
        // listIndex and "no" is returned.
        if (response.getStatusLine().getStatusCode() == 404) {
            if (finalList.size() > listIndex) {
            } else {
                // Adding at listIndex requires all lower slots to exist, which holds because ART
                // (0) is always read before FOC (1).
                finalList.add(listIndex, new ArrayList<String[]>());
            }
            httpClient.getConnectionManager().shutdown();
            return "no";
        }

        reader = new BufferedReader(
                new InputStreamReader(
                        response.getEntity().getContent()
                )
        );

        String line;
        List<String[]> resultingList = new ArrayList<>();
        // A company code of "0" keeps the raw fields; any other code is added as an extra last
        // field, so "A;B" for company "1000" becomes ["A","B","1000"].
        if (!company.equals("0")) {
            // split each line and append the company code
            while ((line = reader.readLine()) != null) {
                String[] fData = line.split(";");
                fData = append(fData, company);
                resultingList.add(fData);
            }
        } else {
            // split each line
            while ((line = reader.readLine()) != null) {
                String[] fData = line.split(";");
                resultingList.add(fData);
            }
        }

        // If the slot already exists, the new rows are appended to it; otherwise they start it.
        if (finalList.size() > listIndex) {
            List<String[]> sublist = finalList.get(listIndex);
            sublist.addAll(resultingList);
            finalList.remove(listIndex);
            finalList.add(listIndex, sublist);
        } else {
            finalList.add(listIndex, resultingList);
        }
        error = "no";
        reader.close();
        httpClient.getConnectionManager().shutdown();
        return error;
    }

    /**
     * Returns a copy one element longer with the element in the last position; ["a","b"] plus "x"
     * gives ["a","b","x"].
     */
    static <T> T[] append(T[] arr, T element) {
        final int N = arr.length;
        arr = Arrays.copyOf(arr, N + 1);
        arr[N] = element;
        return arr;
    }

    private void increment(final int progress) {
        // Progress is posted to the UI thread because it is called from doInBackground, and it
        // relies on the dialog that onPreExecute created.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.setProgress(progress);
            }
        });
    }

}
