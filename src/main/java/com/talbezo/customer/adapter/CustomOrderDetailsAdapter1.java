/*
 * Binds order detail items to list rows, one row each, showing a 1-based serial number and the
 * article, and paints the row red when the item's action is "2" and white otherwise. Rows are
 * recycled through a holder stored in the row's tag, so the view lookups run only when a new row
 * is inflated.
 */
package com.talbezo.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbezo.customer.R;
import com.talbezo.customer.model.order_details.DataItem;

import java.util.List;

public class CustomOrderDetailsAdapter1 extends ArrayAdapter<DataItem> {

    Context context;
    int layoutResourceId;
    List<DataItem> Items;

    public CustomOrderDetailsAdapter1(Context context, int layoutResourceId, List<DataItem> Items) {
        super(context, layoutResourceId, Items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.Items = Items;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ListviewHolder holder;

        if (row == null) {
            // The context must be an Activity, since the cast is what supplies the inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListviewHolder();

            holder.tvSlNo = row.findViewById(R.id.tvSlNo);
            holder.tvArticle = row.findViewById(R.id.tvArticle);
            holder.tablerow_1 = row.findViewById(R.id.tablerow_1);

            // Storing the holder on the row lets a recycled row skip these findViewById lookups.
            row.setTag(holder);
        } else {
            holder = (ListviewHolder) row.getTag();
        }

        DataItem item = Items.get(position);


        // The serial number is the position plus one, so position 0 shows "1".
        holder.tvSlNo.setText("" + (position+1));
        holder.tvArticle.setText(item.getArticle());

        // Both branches set a colour because a recycled row may still carry the previous item's
        // red background.
        if (item.getAction().equals("2")) {
            holder.tablerow_1.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tablerow_1.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        return row;
    }

    static class ListviewHolder {
        TextView tvSlNo;
        TextView tvArticle;
        TableRow tablerow_1;
    }
}
