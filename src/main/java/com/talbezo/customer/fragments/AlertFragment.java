/*
 * Lets a signed-in customer type a free-text request, send it to a server endpoint, and see the
 * outcome on screen. onCreateView inflates the layout, reads the stored customer id from private
 * preferences and wires the submit button. Each tap starts a BackgroundCustomerRequest, which
 * builds form parameters off the main thread and passes the parsed reply to onPostExecute. The
 * request reads common_id and shop_text from the enclosing fragment, so both must be set in
 * onCreateView before any tap.
 */
package com.talbezo.customer.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.talbezo.customer.R;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.custType.ServiceHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertFragment extends WesternBaseFragment {
    SharedPreferences prefs;
    SharedPreferences set;
    String common_id;
    String name;
    Button btnSubmit;
    EditText shop_text;

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_customer_alert, container, false);
        setupUI(rootView.findViewById(R.id.parent));

        set = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefs = getActivity().getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE);
        // Falls back to an empty string when no "USERNAME" entry is stored; the request is then
        // still sent, with an empty customer_id.
        common_id = prefs.getString("USERNAME","");
        name = prefs.getString("NAME","");

        // initViews must run first, because handleEvents attaches the click listener to btnSubmit,
        // which would otherwise still be null.
        initViews();
        handleEvents();

        return rootView;
    }

    private void handleEvents() {
        // Only needs to be found before the first click, since doInBackground reads its text when
        // the request is built.
        shop_text = rootView.findViewById(R.id.shop_request);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new task is created per tap because an AsyncTask instance can execute only
                // once; the thread pool executor lets several taps' requests run at the same time
                // instead of queueing serially.
                new BackgroundCustomerRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    private void initViews() {
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
    }

    /**
     * Non-static inner class, so it can read common_id and shop_text and call getActivity on the
     * fragment, and it keeps the fragment referenced until it finishes.
     */
    public class BackgroundCustomerRequest extends AsyncTask<Void, Void, JSONObject> {

        public BackgroundCustomerRequest() {

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();
            // Building Parameters
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            String url = EndPoints.URL_send_customer_request;

            Date c = new Date();
            // No Locale or time zone is given, so the 24-hour, seconds-precision timestamp follows
            // the device defaults.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c);

            nameValuePairs.add(new BasicNameValuePair("customer_id", common_id));
            nameValuePairs.add(new BasicNameValuePair("remarks", shop_text.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("last_updated_date",formattedDate));
            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url, 1, nameValuePairs);

            // A null reply and text that is not a JSON object both end as a null result, which
            // onPostExecute reports with the plain error toast.
            if (jsonStr != null) {
                try {
                    return new JSONObject(jsonStr);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // Nothing is shown once the user has left the screen.
            if (getActivity() == null) return;
            if (jsonObject != null) {
                try {
                    // getString coerces values, so both a JSON boolean true and the string "true"
                    // match; a missing "result" key throws JSONException, which is shown with its
                    // message.
                    if (jsonObject.getString("result").equals("true")) {
                        // The input is cleared only on success, so after a failure the same text
                        // can be resubmitted.
                        shop_text.setText("");
                        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.myDialog);
                        // With setCancelable(false), back and outside taps do not dismiss it; the
                        // empty OK listener still closes it because dialog buttons dismiss by
                        // default.
                        builder.setMessage("Successfully send to customer service..")
                                .setTitle("Customer Request!!")
                                .setCancelable(false)
                                .setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                            }
                                        });
                        builder.show();


                    } else {
                        Toast.makeText(getActivity(), "Customer request to service center is failed,Please contact service center (PHP)!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "Error,  Customer request to service center is failed,Please contact service center (PHP)!! :  " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), "Error, Customer request to service center is failed. ", Toast.LENGTH_LONG).show();
            }
        }
    }

}
