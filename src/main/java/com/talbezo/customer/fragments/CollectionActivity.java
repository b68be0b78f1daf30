/*
 * Builds and submits a product-collection request. On view creation it loads the customer's
 * companies and references from a web service. The user then picks a company, finds an article by
 * typed search or by scanning, chooses a reason, product status and accessories, and the whole
 * form is posted to a collection endpoint. Article lookups, search suggestions and reason lists
 * come from a local database reached through SplashScreenActivity.dbHelper, and each lookup is
 * filtered by the id of selected_company. Fields hold the shared form state: the customer-details
 * task sets the company data, article selection and the spinners set the reason data, and the
 * submit task reads all of it.
 */
package com.talbezo.customer.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talbezo.customer.DataBase.Article;
import com.talbezo.customer.DataBase.Company;
import com.talbezo.customer.R;
import com.talbezo.customer.activity.QrCodeScannerActivity;
import com.talbezo.customer.activity.SplashScreenActivity;
import com.talbezo.customer.custType.EndPoints;
import com.talbezo.customer.custType.ServiceHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends WesternBaseFragment {
    /**
     * Shared by both background tasks: each onPreExecute assigns a new dialog here and its
     * onPostExecute dismisses whatever this field holds, so a second task started while one is
     * running replaces the reference the first would dismiss.
     */
    private ProgressDialog progressDialog;
    View rootView;
    /**
     * Code of the chosen reason. The submit handler treats an empty string as "no reason chosen";
     * clear_field and the placeholder spinner entry both set it to empty.
     */
    String reas_code;
    /**
     * Rebuilt by UpdateSearch on every search keystroke; item holds the same suggestions as an
     * array.
     */
    public ArrayAdapter<String> adapter;
    public String[] item = {""};
    //FRAGMENT VARIABLE
    ImageView img_back, img_barcode, img_batch_code;
    AutoCompleteTextView article_search;
    TextView txt_company;
    TextView txt_customer_name, txt_area_code;
    EditText edit_remarks, edit_batch_code, edit_qty;
    Spinner spinner_company, spinner_reason;
    Spinner spinner_customer_reference;
    /**
     * Parallel to the reason spinner's entries: index 0 holds "000", matching the "Select
     * Reason:-" placeholder that is inserted at index 0 of reason_list.
     */
    public static List<String> reason_code;
    TextView txt_article_disc;
    TextView txt_product_status, txt_accessories;
    List<String> company, reason_list, cust_refe;
    String company_name;
    String desc;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditorprivate;
    SharedPreferences set;
    SharedPreferences.Editor prefsEditor;

    BackgroundCustomerDetails customer_details;
    BackgroundTaskCollection backgroundCollection;

    EditText cust_refer;
    String common_id;
    String name;
    EditText edit_customer_name;
    EditText edit_contact;
    RadioGroup radioGroup;
    LinearLayout layout_collection;
    RelativeLayout shadowView;
    DateFormat dateFormat_server;
    Button submit, clear;
    ArrayAdapter<String> dataAdapter_cust_refe;
    /**
     * Last position picked in the reference spinner; it is only stored here.
     */
    int cust_refe_email_id_position = 0;

    /**
     * When set, the next text change in article_search only clears the flag and hides the dropdown
     * instead of running a new search. The scan path sets it just before it writes the article
     * code into the field.
     */
    boolean list_clicked = false;
    /**
     * Set to the first company when customer details load and replaced on each company spinner
     * selection; its id scopes every article, search and reason lookup, and its customer id is
     * sent on submit.
     */
    Company selected_company;
    List<Company> company_details;
    /**
     * Tag of the checked radio button, sent as dealer_service on submit; "0" is both the initial
     * value and the value clear_field restores.
     */
    String dealer_service = "0";
    /**
     * Text of the checked radio button; it is updated by the radio listener and cleared by
     * clear_field.
     */
    String device_data = "Dealer";


    /**
     * Inflates the layout for the stored language, binds every view, starts the customer-details
     * download and wires all listeners. The returned rootView is also what the radio listener
     * searches for the checked button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This private preferences file supplies the language flag, USERNAME and NAME read below.
        prefs = getActivity().getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE);

        // "1" (also the default when unset) selects the standard layout; any other value loads the
        // Arabic layout and forces right-to-left direction on it.
        String lang = prefs.getString("language", "1");
        if (lang.equals("1")) {
            rootView = inflater.inflate(R.layout.activity_collection, container, false);
        } else {
            rootView = inflater.inflate(R.layout.activity_collection_arabic, container, false);
            ViewCompat.setLayoutDirection(rootView, ViewCompat.LAYOUT_DIRECTION_RTL);
        }
        setupUI(rootView.findViewById(R.id.parent));

        set = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Sent as customer_id to the customer-details service.
        common_id = prefs.getString("USERNAME", "");
        name=prefs.getString("NAME", "");
        dateFormat_server = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        prefsEditorprivate = prefs.edit();
        prefsEditor = set.edit();

        layout_collection = rootView.findViewById(R.id.layout_collection);
        txt_customer_name = rootView.findViewById(R.id.txt_customer_name);
        txt_area_code = rootView.findViewById(R.id.txt_area_code);
        img_back = rootView.findViewById(R.id.backbutton);
        img_barcode = rootView.findViewById(R.id.img_barcode);
        img_batch_code = rootView.findViewById(R.id.img_batch_code);

        article_search = rootView.findViewById(R.id.article_search);
        // A threshold of 1 lets suggestions appear after the first typed character.
        article_search.setThreshold(1);

        spinner_company = rootView.findViewById(R.id.spinner_company);
        spinner_customer_reference = rootView.findViewById(R.id.spinner_customer_reference);
        txt_company = rootView.findViewById(R.id.txt_company);

        edit_remarks = rootView.findViewById(R.id.edit_remarks);
        edit_batch_code = rootView.findViewById(R.id.edit_batch_code);
        edit_qty = rootView.findViewById(R.id.edit_qty);
        spinner_reason = rootView.findViewById(R.id.spinner_reason);

        article_search = rootView.findViewById(R.id.article_search);
        txt_article_disc = rootView.findViewById(R.id.txt_article_disc);
        txt_product_status = rootView.findViewById(R.id.txt_product_status);
        txt_accessories = rootView.findViewById(R.id.txt_accessories);
        radioGroup = rootView.findViewById(R.id.radioGroup);

        clear = rootView.findViewById(R.id.clear);
        submit = rootView.findViewById(R.id.submit);

        cust_refer = rootView.findViewById(R.id.edit_cust_refe);
        edit_customer_name = rootView.findViewById(R.id.edit_customer_name);
        edit_contact = rootView.findViewById(R.id.edit_contact);
        shadowView = rootView.findViewById(R.id.shadowView);

        //KEEP THE SOFT KEYBOARD HIDDEN
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Starts loading companies and references. From HONEYCOMB on, the thread-pool executor is
        // used so this task can run alongside the submit task rather than waiting behind it on the
        // serial executor.
        customer_details = new BackgroundCustomerDetails();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            customer_details.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            customer_details.execute();

        edit_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // matches() needs the whole text to match, so only text that is exactly "0" is
                // cleared. Typing 0 as the first digit empties the field, while "10" or "105"
                // stay. This keeps a zero quantity out of the form.
                if (edit_qty.getText().toString().matches("^0")) {
                    // Not allowed
                    edit_qty.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear_field();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is looked up within the selected company; an empty result means
                // it is not a known article. The checks run in order (article, reason, product
                // status) and only the first failure is shown. Batch code, remarks, accessories
                // and customer fields are optional.
                desc = SplashScreenActivity.dbHelper.SelectArticleDescORrcode(article_search.getText().toString(), "", "" + selected_company.getId());
                if (desc.equals("")) {
                    Toast.makeText(getActivity(), "Please select Article !!", Toast.LENGTH_LONG).show();
                } else if (reas_code.equals("")) {
                    Toast.makeText(getActivity(), "Please Select reason.", Toast.LENGTH_LONG).show();
                } else if (txt_product_status.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Please Select product status", Toast.LENGTH_LONG).show();
                } else {
                    // The shadow overlay covers the form while the request runs;
                    // BackgroundTaskCollection.onPostExecute hides it again.
                    shadowView.setVisibility(View.VISIBLE);
                    backgroundCollection = new BackgroundTaskCollection();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                        backgroundCollection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    else
                        backgroundCollection.execute();
                }
            }
        });

        spinner_company.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // position indexes company_details because both lists are filled in the same order
                // from the same company_data array. Switching company resets the form, since the
                // chosen article and reasons belong to the previous company. Setting the adapter
                // in the details task normally fires this once for position 0.
                company_name = (String) spinner_company.getSelectedItem();
                txt_company.setText(company_name);
                selected_company = company_details.get(position);
                txt_customer_name.setText(selected_company.getCust_name());
                txt_area_code.setText(selected_company.getArea() + " ( " + selected_company.getCust_id() + " ) ");
                clear_field();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txt_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text view acts as the visible face of the company spinner.
                spinner_company.performClick();
            }
        });

        spinner_customer_reference.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String itemSelected = (String) spinner_customer_reference.getSelectedItem();
                cust_refe_email_id_position = position;
                // The placeholder maps to an empty reference. Any other entry is copied into
                // cust_refer, and that text is what the submit task sends as customer_reference.
                if (itemSelected.equals("Select Reference:-")) {
                    cust_refer.setText("");
                } else {
                    cust_refer.setText(itemSelected);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        cust_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the reference field opens the spinner. Once references load, the field
                // is made non-focusable, so it can only be filled this way.
                spinner_customer_reference.performClick();
            }
        });

        spinner_reason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String itemSelected = (String) spinner_reason.getSelectedItem();
                // The placeholder at position 0 gives an empty code. Any other position reads
                // reason_code at that same index.
                if (itemSelected.equals("Select Reason:-")) {
                    reas_code = "";
                } else {
                    reas_code = reason_code.get(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The checked button's tag becomes dealer_service, which is sent to the server,
                // and its label becomes device_data. The default button radiobutton1 corresponds
                // to dealer_service "0" in clear_field.
                int Selected = radioGroup.getCheckedRadioButtonId();
                RadioButton btnSelected = rootView.findViewById(Selected);
                dealer_service = (String) btnSelected.getTag();
                device_data = btnSelected.getText().toString();
            }
        });

        txt_product_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Offers the fixed status options in a multi-choice dialog.
                ArrayList<String> states = new ArrayList<String>();
                states.add("With box");
                states.add("Without box");
                states.add("Scratches");
                states.add("Tampered");

                new MaterialDialog.Builder(getActivity())
                        .title("What is the product status?")
                        .items(states)
                        .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // Selected labels are joined with a leading comma each, and
                                // substring(1) drops the first one. For example, picking "With
                                // box" and "Scratches" builds ",With box,Scratches" and shows
                                // "With box,Scratches". With nothing selected, the previous text
                                // is left unchanged.
                                StringBuilder result = new StringBuilder();
                                if (text != null && !text.equals("") && text.length > 0)

                                {
                                    for (CharSequence s : text) {
                                        result.append(",").append(s);
                                    }

                                    txt_product_status.setText(result.substring(1));
                                }
                                // Returning true accepts the selection.
                                return true;
                            }
                        })
                        .positiveText("OK")
                        .show();
            }
        });

        txt_accessories.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same multi-choice pattern as the product status dialog; the joined result is
                // sent as access_missing on submit.
                ArrayList<String> states = new ArrayList<String>();
                states.add("Adaptor");
                states.add("Battery");
                states.add("Blade");
                states.add("Brush");
                states.add("Cables");
                states.add("Jar");
                states.add("Kettle Base");
                states.add("Leaf");
                states.add("Mic");
                states.add("Remote");

                new MaterialDialog.Builder(getActivity())
                        .title("Please Select Accessories ")
                        .items(states)
                        .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                                // Joins the chosen accessories with commas in the same way. For
                                // example, "Battery" and "Remote" become "Battery,Remote". An
                                // empty selection keeps the old text.
                                StringBuilder result = new StringBuilder();
                                if (text != null && !text.equals("") && text.length > 0)

                                {
                                    for (CharSequence s : text) {
                                        result.append(",").append(s);
                                    }
                                    txt_accessories.setText(result.substring(1));
                                }
                                return true;
                            }
                        })
                        .positiveText("OK")
                        .show();
            }
        });

        article_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field hides suggestions. A change flagged by list_clicked only resets
                // the flag and hides the dropdown. Any other edit queries the database again
                // through UpdateSearch.
                if (article_search.getText().toString().length() == 0) {
                    article_search.dismissDropDown();
                } else {
                    if (list_clicked) {
                        list_clicked = false;
                        article_search.dismissDropDown();
                    } else {
                        String text = article_search.getText().toString();
                        UpdateSearch(text);
                    }
                }

            }
        });

        article_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting list_clicked makes the next text change skip the search so the dropdown
                // does not reopen over the chosen article.
                article_search.dismissDropDown();
                list_clicked = true;

                // The lookup result is a ';'-separated record. Fields 1 and 2 are shown as "field1
                // ( field2 )", and field 3 is passed to SelectReason to load the reasons offered
                // for this article.
                desc = SplashScreenActivity.dbHelper.SelectArticleDescORrcode(article_search.getText().toString(), "", "" + selected_company.getId());
                txt_article_disc.setText(desc.split(";")[1] + " ( " + desc.split(";")[2] + " )");
                // A fresh reason_code list is built with "000" at index 0, so its positions line
                // up with the "Select Reason:-" placeholder inserted into reason_list.
                reason_code = new ArrayList<String>();
                reason_list = SplashScreenActivity.dbHelper.SelectReason(desc.split(";")[3]);
                reason_list.add(0, "Select Reason:-");
                reason_code.add(0, "000");
                ArrayAdapter<String> dataAdapter_reason = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, reason_list);
                dataAdapter_reason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_reason.setAdapter(dataAdapter_reason);
            }
        });

        img_barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 marks an article scan; onActivityResult uses it to look the
                // scanned code up as an article.
                Intent intent = new Intent(getActivity(), QrCodeScannerActivity.class);
                startActivityForResult(intent, 1);
            }
        });

        img_batch_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getActivity(), QrCodeScannerActivity.class);
                // Request code 2 marks a batch-code scan; its result is written straight into the
                // batch field.
                startActivityForResult(i, 2);
            }
        });


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity rather than popping the fragment.
                getActivity().finish();
            }
        });

        return rootView;
    }

    /**
     * Resets the article, quantity (to "1"), remarks, batch, reason, status, accessories, radio
     * choice and customer name and contact. Company and reference selections are kept. Clearing
     * article_search triggers afterTextChanged with empty text, which just hides the dropdown.
     * Removing the spinner adapter leaves no reasons until an article is chosen again.
     */
    private void clear_field() {
        article_search.setText("");
        txt_article_disc.setText("");
        edit_qty.setText("1");
        edit_remarks.setText("");
        edit_batch_code.setText("");
        reas_code = "";
        spinner_reason.setAdapter(null);
        txt_product_status.setText("");
        txt_accessories.setText("");
        radioGroup.check(R.id.radiobutton1);
        dealer_service = "0";
        device_data = "";
        edit_contact.setText("");
        edit_customer_name.setText("");
    }

    /**
     * Runs on the UI thread for each keystroke. It queries matching articles within the selected
     * company, replaces the adapter with the new list and forces the dropdown open.
     */
    private void UpdateSearch(String Search_text) {
        List<String> list = SplashScreenActivity.dbHelper.SelectArticleSearch(Search_text, "" + selected_company.getId());
        item = list.toArray(new String[list.size()]);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.dropdown, item);
        article_search.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        article_search.showDropDown();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner returns its text in the "result" extra. Cancelled scans (resultCode not OK)
        // are ignored, and an empty result shows a failure toast.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getStringExtra("result");
                if (!result.equals("")) {
                    if (requestCode == 1) {
                        // For an article scan, the scanned value is passed as the second argument,
                        // so the lookup matches by code instead of by typed text.
                        desc = SplashScreenActivity.dbHelper.SelectArticleDescORrcode("", result, ""+selected_company.getId());
                        if (!desc.equals("")) {
                            txt_article_disc.setText(desc.split(";")[1] + " ( " + desc.split(";")[2] + " )");
                            // list_clicked is set before setText so that writing field 0 of the
                            // record into the search box does not start a new search. The reason
                            // list is then rebuilt exactly as in the item-click path.
                            list_clicked= true;
                            article_search.setText(desc.split(";")[0]);
                            reason_code = new ArrayList<String>();
                            reason_list = SplashScreenActivity.dbHelper.SelectReason(desc.split(";")[3]);
                            reason_list.add(0, "Select Reason:-");
                            reason_code.add(0, "000");
                            ArrayAdapter<String> dataAdapter_reason = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item, reason_list);
                            dataAdapter_reason.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_reason.setAdapter(dataAdapter_reason);
                        } else {
                            Toast.makeText(getActivity(), "Article not found", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        edit_batch_code.setText(result);
                    }
                } else {
                    Toast.makeText(getActivity(), "Scanning failed.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Posts common_id as customer_id to the customer-details endpoint. It returns the parsed JSON,
     * or null when there is no response or the body is not valid JSON. onPostExecute then fills
     * the reference and company spinners.
     */
    public class BackgroundCustomerDetails extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Collect Customer Details...");
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void[] params) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String url = EndPoints.URL_Customer_Details;
            nameValuePairs.add(new BasicNameValuePair("customer_id", common_id));
            String jsonStr = sh.makeServiceCall(url, 1, nameValuePairs);
            if (jsonStr != null) {
                try {
                    return new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json_main) {
            // The progress dialog is dismissed on every path. The response must carry a boolean
            // "result", a "reference" array of objects with "area", and a "company_data" array; a
            // missing key lands in the JSONException branch.
            if (json_main != null) {
                try {
                    progressDialog.dismiss();
                    boolean result = json_main.getBoolean("result");
                    if (result) {

                        cust_refe = new ArrayList<String>();
                        JSONArray jArr = json_main.getJSONArray("reference");
                        // The placeholder is added only when at least one reference arrives, so an
                        // empty array gives an empty spinner.
                        if (jArr.length() > 0) {
                            cust_refe.add(0, "Select Reference:-");
                        }
                        JSONObject referenceJson = null;
                        for (int i = 0; i < jArr.length(); i++) {
                            referenceJson = jArr.getJSONObject(i);
                            String description = referenceJson.getString("area");
                            cust_refe.add(description);
                        }
                        dataAdapter_cust_refe = new ArrayAdapter<String>(getActivity(),
                                android.R.layout.simple_spinner_item, cust_refe);
                        dataAdapter_cust_refe.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_customer_reference.setAdapter(dataAdapter_cust_refe);
                        // With any reference present, the text field is locked so its value can
                        // only come from the spinner. With none, it stays editable.
                        if (cust_refe.size() > 0) {
                            cust_refer.setFocusable(false);
                            cust_refer.setFocusableInTouchMode(false);
                            cust_refer.setClickable(false);
                        }

                        // Company names go into the spinner list and full Company objects into
                        // company_details at the same index. The first company is preselected. If
                        // the array is empty, selected_company remains unset.
                        JSONArray company_data = json_main.getJSONArray("company_data");
                        if (company_data.length() > 0) {
                            company = new ArrayList<String>();
                            company_details = new ArrayList<Company>();

                            JSONObject companyJson = null;
                            for (int i = 0; i < company_data.length(); i++) {
                                companyJson = company_data.getJSONObject(i);
                                company.add(companyJson.getString("company_name"));
                                Company one_company = new Company(companyJson.getInt("company_id"), companyJson.getString("company_name"), companyJson.getString("customerID"), companyJson.getString("name"), companyJson.getString("area"));
                                company_details.add(one_company);
                            }


                            ArrayAdapter<String> dataAdapter_company = new ArrayAdapter<String>(getActivity(),
                                    android.R.layout.simple_spinner_item, company);
                            dataAdapter_company.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_company.setAdapter(dataAdapter_company);

                            selected_company = company_details.get(0);
                            txt_customer_name.setText(selected_company.getCust_name());
                            txt_area_code.setText(selected_company.getArea() + " ( " + selected_company.getCust_id() + " ) ");
                        }

                    } else {
                        Toast.makeText(getActivity(), "Error to retrieve company  data", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Error to retrieve company data : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            } else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Error to retrieve company data", Toast.LENGTH_SHORT).show();

            }
        }
    }


    /**
     * Shows a non-cancelable progress dialog, posts the form and its article details to the
     * collection endpoint, and reports the outcome. On success it resets the form once the user
     * confirms.
     */
    public class BackgroundTaskCollection extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Please wait ...");
            progressDialog.setMessage("Job is processing within...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(90);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void[] params) {
            ServiceHandler sh = new ServiceHandler();
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // The stored article record supplies the description, sub code and sub category sent
            // below. It is matched by the article text and the selected company.
            Article articleDetails = SplashScreenActivity.dbHelper.selectArticleDetails(article_search.getText().toString(), "" + selected_company.getId());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The same timestamp, in yyyy-MM-dd HH:mm:ss format, is sent as both customer_date and
            // created_date.
            String currentDateandTime = sdf.format(new Date());
            String url = EndPoints.URL_INSERT_COLLECTION;
            nameValuePairs.add(new BasicNameValuePair("customer_id", selected_company.getCust_id()));
            nameValuePairs.add(new BasicNameValuePair("article", article_search.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("description", articleDetails.getDescription()));
            nameValuePairs.add(new BasicNameValuePair("sub_code", articleDetails.getSub_code()));
            nameValuePairs.add(new BasicNameValuePair("sub_category", articleDetails.getSub_disc()));
            nameValuePairs.add(new BasicNameValuePair("batch_code", edit_batch_code.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("qty", edit_qty.getText().toString()));
            // The reason is sent as the spinner's visible text, not as reas_code.
            nameValuePairs.add(new BasicNameValuePair("reason", spinner_reason.getSelectedItem().toString()));
            nameValuePairs.add(new BasicNameValuePair("dealer_service", dealer_service));
            nameValuePairs.add(new BasicNameValuePair("product_status", txt_product_status.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("access_missing", txt_accessories.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("customer_reference", cust_refer.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("company_id", selected_company.getId() + ""));
            nameValuePairs.add(new BasicNameValuePair("customer_date", currentDateandTime));
            nameValuePairs.add(new BasicNameValuePair("remarks", edit_remarks.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("name", edit_customer_name.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("contact", edit_contact.getText().toString()));
            nameValuePairs.add(new BasicNameValuePair("created_date", currentDateandTime));
            // device_type is always sent as "0".
            nameValuePairs.add(new BasicNameValuePair("device_type", "0"));


            String jsonStr = sh.makeServiceCall(url, 1, nameValuePairs);

            if (jsonStr != null) {
                try {
                    return new JSONObject(jsonStr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json_main) {
            // The dialog and shadow overlay are removed before the response is inspected, so the
            // form is usable again on every outcome.
            progressDialog.dismiss();
            shadowView.setVisibility(View.GONE);
            if (json_main != null) {
                try {
                    // The success message follows the same language flag that chose the layout:
                    // "1" gives English, anything else gives the Arabic text.
                    String lang = prefs.getString("language", "1");
                    String Message;
                    if (lang.equals("1")) {
                        Message = "Request completed Successfully";
                    } else {
                        Message = "تم الطلب بنجاح";
                    }
                    // getString coerces a JSON boolean true to "true", so either a boolean or a
                    // string "true" counts as success.
                    if (json_main.getString("result").equals("true")) {

                        // The dialog cannot be dismissed without pressing OK, and OK calls
                        // clear_field, so the next entry starts from a reset form.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.myDialog);
                        builder.setMessage(Message)
                                .setTitle("Status")
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        clear_field();
                                    }
                                });
                        builder.show();
                    } else {
                        // A result other than "true" means the server rejected the request.
                        Toast.makeText(getActivity(), "Creation failed ,Please contact Application team(PHP)!!", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Reached when the response has no "result" key.
                    Toast.makeText(getActivity(), "Error, Please contact Application team(PHP)!! :  " + e.getMessage(), Toast.LENGTH_LONG).show();
                }

            } else {
                // Reached when there was no response or the body was not valid JSON.
                Toast.makeText(getActivity(), "Error, Job Creation to PHP is failed!! :  ", Toast.LENGTH_LONG).show();
            }

        }
    }
}
