/*
 * Builds list rows for service-collection records held as JSON objects. Each row shows article,
 * job number, a date, remarks, customer details and a four-stage progress track coloured as active
 * or disabled from numeric fields. rowList is the caller's list and holds what is shown.
 * rowList_filter is a copy taken in the constructor. filter() rebuilds rowList from that copy and
 * then asks the list to redraw. Row views are reused, and each one keeps its looked-up child views
 * in an ItemViewHolder stored as its tag.
 */
package com.talbezo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbezo.customer.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAdapter extends ArrayAdapter<JSONObject> {

    /**
     * This initial list is replaced in the constructor.
     */
    private List<JSONObject> rowList = new ArrayList<JSONObject>();
    private Context context;
    /**
     * Only the date part is reformatted, from year-month-day to day-month-year.
     */
    private SimpleDateFormat inputFormat, outputFormat;

    public ServiceAdapter(Context context, int textViewResourceId, List<JSONObject> objects) {

        // The superclass gets no items, so getItem and getCount are overridden to read rowList
        // instead.
        super(context, textViewResourceId);

        this.context = context;
        // rowList is the caller's own list. filter() clears and refills it, which also changes
        // the caller's list.
        this.rowList = objects;
        rowList_filter = new ArrayList<JSONObject>();
        // The copy is taken once. Rows added to the caller's list later never reach it, so an
        // empty filter restores the rows present at construction.
        rowList_filter.addAll(rowList);
        this.inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.outputFormat = new SimpleDateFormat("dd-MM-yyyy");

    }

    @Override
    public JSONObject getItem(int position) {
        // Position is an index into the current, possibly filtered, rowList.
        return this.rowList.get(position);
    }

    @Override
    public int getCount() {

        return this.rowList.size();

    }

    /**
     * Holds each row's child views after a single lookup, so reused rows skip findViewById.
     */
    static class ItemViewHolder {
        TextView txtArticle, txtArticleDescription, txt_endcustomer, txtremarks, grv_replacement, collected_date, job_number, confirmed_text, tech_collected_line, tech_collected_text, tech_repaired_line, tech_repaired_text, driver_collected_line, driver_collected_text;
        ImageView confirmed_img, tech_collected_img, tech_repaired_img, driver_collected_img;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder viewHolder = null;

        // A layout is inflated only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.service_collection_row, parent, false);
            viewHolder = new ItemViewHolder();

            viewHolder.txtArticle = convertView.findViewById(R.id.txtArticle);
            viewHolder.job_number = convertView.findViewById(R.id.job_number);
            viewHolder.txtArticleDescription = convertView.findViewById(R.id.txtArticleDescription);
            viewHolder.txtremarks = convertView.findViewById(R.id.txtremarks);
            viewHolder.grv_replacement = convertView.findViewById(R.id.grv_replacement);
            viewHolder.collected_date = convertView.findViewById(R.id.collected_date);
            viewHolder.txt_endcustomer = convertView.findViewById(R.id.txt_endcustomer);


            viewHolder.confirmed_img = convertView.findViewById(R.id.confirmed_img);
            viewHolder.confirmed_text = convertView.findViewById(R.id.confirmed_text);

            viewHolder.tech_collected_img = convertView.findViewById(R.id.tech_collected_img);
            viewHolder.tech_collected_line = convertView.findViewById(R.id.tech_collected_line);
            viewHolder.tech_collected_text = convertView.findViewById(R.id.tech_collected_text);

            viewHolder.tech_repaired_img = convertView.findViewById(R.id.tech_repaired_img);
            viewHolder.tech_repaired_line = convertView.findViewById(R.id.tech_repaired_line);
            viewHolder.tech_repaired_text = convertView.findViewById(R.id.tech_repaired_text);

            viewHolder.driver_collected_text = convertView.findViewById(R.id.driver_collected_text);
            viewHolder.driver_collected_line = convertView.findViewById(R.id.driver_collected_line);
            viewHolder.driver_collected_img = convertView.findViewById(R.id.driver_collected_img);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = getItem(position);

        try {
            // Every field is read with getString or getInt. A missing or mistyped key throws
            // JSONException, which skips all the remaining fields, so they keep their earlier
            // values.
            viewHolder.txtArticle.setText(jsonObject.getString("article"));
            // A JSON null read with getString comes back as the text "null", and it is shown as an
            // empty job number.
            if (!jsonObject.getString("job_num").equals("null")) {
                viewHolder.job_number.setText(jsonObject.getString("job_num"));
            } else {
                viewHolder.job_number.setText("");
            }

            viewHolder.txtArticleDescription.setText(jsonObject.getString("disc"));

            try {
                // A positive empId selects the collected date. Otherwise the customer's created
                // date is shown. A parse failure is logged and leaves the date empty.
                if (jsonObject.getInt("empId") > 0) {
                    // Only the part before the first space is parsed, which drops any time of day.
                    Date t = inputFormat.parse(jsonObject.getString("collected_dt").split(" ")[0]);
                    @SuppressLint("SimpleDateFormat") String receivedTime = outputFormat.format(t);
                    viewHolder.collected_date.setText("Collected : " + receivedTime);
                } else {
                    Date t = inputFormat.parse(jsonObject.getString("cust_created_dt").split(" ")[0]);
                    @SuppressLint("SimpleDateFormat") String receivedTime = outputFormat.format(t);
                    viewHolder.collected_date.setText("Created : " + receivedTime);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                viewHolder.collected_date.setText("");
            }


            String remarks = "Remarks : " + jsonObject.getString("remarks");


            // A non-empty cust_refer is added in parentheses. For example, remarks "x" and
            // cust_refer "y" give "Remarks : x(y)".
            if (jsonObject.getString("cust_refer").length() > 0) {
                remarks = remarks + "(" + jsonObject.getString("cust_refer") + ")";
            }

            viewHolder.txtremarks.setText(remarks);

            String customer = jsonObject.getString("end_cust_name");

            if (jsonObject.getString("contact").length() > 0) {
                customer = customer + "(" + jsonObject.getString("contact") + ")";
            }
            viewHolder.txt_endcustomer.setText("Customer Details :" + customer);


            // A tech_repaired code of 2 shows "Replacement" and 3 shows "GRV". Any other value
            // clears the text.
            if (jsonObject.getInt("tech_repaired") == 2) {
                viewHolder.grv_replacement.setText("Replacement");

            } else if (jsonObject.getInt("tech_repaired") == 3) {
                viewHolder.grv_replacement.setText("GRV");

            } else {
                viewHolder.grv_replacement.setText("");

            }
            // The four stages are lit by empId > 0, tech_collected == 1, tech_completed == 3 and
            // empid_collected_from_tech > 0. Images are tinted from a colour string resource, and
            // text uses a colour resource. The first stage has no line view.
            if (jsonObject.getInt("empId") > 0) {
                viewHolder.confirmed_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_activated))));
                viewHolder.confirmed_text.setTextColor(context.getResources().getColor(R.color.img_activated));
            } else {
                viewHolder.confirmed_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_disabled))));

                viewHolder.confirmed_text.setTextColor(context.getResources().getColor(R.color.img_disabled));

            }

            if (jsonObject.getInt("tech_collected") == 1) {
                viewHolder.tech_collected_line.setBackgroundResource(R.color.img_activated);
                viewHolder.tech_collected_text.setTextColor(context.getResources().getColor(R.color.img_activated));
                viewHolder.tech_collected_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_activated))));
            } else {
                viewHolder.tech_collected_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_disabled))));
                viewHolder.tech_collected_line.setBackgroundResource(R.color.img_disabled);
                viewHolder.tech_collected_text.setTextColor(context.getResources().getColor(R.color.img_disabled));
            }

            if (jsonObject.getInt("tech_completed") == 3) {
                viewHolder.tech_repaired_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_activated))));
                viewHolder.tech_repaired_line.setBackgroundResource(R.color.img_activated);
                viewHolder.tech_repaired_text.setTextColor(context.getResources().getColor(R.color.img_activated));
            } else {
                viewHolder.tech_repaired_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_disabled))));
                viewHolder.tech_repaired_line.setBackgroundResource(R.color.img_disabled);
                viewHolder.tech_repaired_text.setTextColor(context.getResources().getColor(R.color.img_disabled));
            }
            if (jsonObject.getInt("empid_collected_from_tech") > 0) {
                viewHolder.driver_collected_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_activated))));
                viewHolder.driver_collected_line.setBackgroundResource(R.color.img_activated);
                viewHolder.driver_collected_text.setTextColor(context.getResources().getColor(R.color.img_activated));
            } else {
                viewHolder.driver_collected_img.setColorFilter(Color.parseColor(context.getResources().getString((R.string.img_disabled))));
                viewHolder.driver_collected_line.setBackgroundResource(R.color.img_disabled);
                viewHolder.driver_collected_text.setTextColor(context.getResources().getColor(R.color.img_disabled));
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


        return convertView;
    }


    /**
     * The copy that filter() reads from. Only the constructor fills it.
     */
    private List<JSONObject> rowList_filter;

    // Keeps only rows whose article or job number contains the given text
    public void filter(String charText) {
        // rowList is cleared first, and both branches below refill it only from the copy.
        rowList.clear();
        if (charText.length() == 0) {
            rowList.addAll(rowList_filter);
        } else {
            for (JSONObject row : rowList_filter) {

                try {
                    // The article is upper-cased on both sides, so that test ignores case. The job
                    // number is compared as stored against the upper-cased query, so "ab" is
                    // searched as "AB". A row that throws JSONException is left out.
                    if (row.getString("article").toUpperCase().contains(charText.toUpperCase()) || row.getString("job_num").contains(charText.toUpperCase())) {
                        rowList.add(row);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Called even when nothing matches, so an empty list is also redrawn.
        notifyDataSetChanged();
    }

}
