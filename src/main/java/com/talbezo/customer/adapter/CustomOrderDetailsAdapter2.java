/*
 * Binds order detail items to list rows showing the original and changed quantity, the original
 * and changed price, and the batch. The two price columns are hidden unless pricePermission is
 * set. A row's details icon opens a MyOrderDetailsDialog for that item and then asks the image
 * service for the article's picture, which Glide loads into the dialog's image view once the
 * response arrives. Each bind resets every value, listener, colour and visibility, so a reused row
 * shows only the current item.
 */
package com.talbezo.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talbezo.customer.R;
import com.talbezo.customer.custom.MyOrderDetailsDialog;
import com.talbezo.customer.model.images.ImageResponse;
import com.talbezo.customer.model.images.image_request.ImageRequest;
import com.talbezo.customer.model.order_details.DataItem;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomOrderDetailsAdapter2 extends ArrayAdapter<DataItem> {

    Context context;
    int layoutResourceId;
    List<DataItem> Items;
    /**
     * Fixed at construction; it decides on every bind whether the price and changed-price columns
     * are shown.
     */
    boolean pricePermission;

    public CustomOrderDetailsAdapter2(Context context, int layoutResourceId, List<DataItem> Items, boolean pricePermission) {
        super(context, layoutResourceId, Items);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.Items = Items;
        this.pricePermission = pricePermission;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        ListviewHolder holder;

        if (row == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ListviewHolder();

            holder.tvChangedQty = row.findViewById(R.id.tvChangedQty);
            holder.tvChangedPrice = row.findViewById(R.id.tvChangedPrice);
            holder.tvBatch = row.findViewById(R.id.tvBatch);
            holder.ivDetails = row.findViewById(R.id.ivDetails);
            holder.tablerow_2 = row.findViewById(R.id.tablerow_2);
            holder.tvQty = row.findViewById(R.id.tvQty);
            holder.tvPrice = row.findViewById(R.id.tvPrice);
            row.setTag(holder);
        } else {
            holder = (ListviewHolder) row.getTag();
        }

        // Declared final so the click listener can capture this row's item.
        final DataItem item = Items.get(position);

        holder.tvChangedPrice.setText(item.getChangePrice());
        holder.tvChangedQty.setText(item.getChangeQuantity());
        holder.tvBatch.setText(item.getBatch());
        holder.tvQty.setText(item.getProductQuantity());
        holder.tvPrice.setText(item.getProductPrice());


        // A new listener replaces the one set when the row last showed another item, so the dialog
        // always opens for the item currently bound.
        holder.ivDetails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showProductDetails(item);
            }
        });


        // Action "2" paints the row red, and any other value resets it to white, which a recycled
        // row needs.
        if (item.getAction().equals("2")) {
            holder.tablerow_2.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else {
            holder.tablerow_2.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        // GONE rather than INVISIBLE, so hidden price columns take no space in the row.
        if (pricePermission) {
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvChangedPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
            holder.tvChangedPrice.setVisibility(View.GONE);
        }
        return row;
    }

    private void showProductDetails(DataItem item) {



        // The dialog is shown first and the image is requested afterwards; the picture appears in
        // it once the asynchronous call returns.
        final MyOrderDetailsDialog dialog = new MyOrderDetailsDialog(context, item);

        dialog.show();

        postArticleImage(item.getArticle(), dialog.ivProduct);
    }

    private void postArticleImage(String Article, final ImageView imageItem) {

        // The request carries a single-article list, so article "A1" is sent as ["A1"], and it is
        // enqueued so the callback runs later instead of blocking the click.
        final ApiInterface api_interface = ApiClient.getClient3().create(ApiInterface.class);
        ImageRequest request = new ImageRequest();

        request.setArticleList(Collections.singletonList(Article));

        api_interface.postImages(request).enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {


                if (response.isSuccessful()) {

                    // Only an HTTP success whose body reports status 200 is used; otherwise, as on
                    // a network failure, the dialog keeps its current image.
                    if (response.body() != null && response.body().getStatus() == 200) {


                        // The first URL of the returned list is loaded; an exception here, such as
                        // from an empty list, is caught and leaves the image unchanged.
                        try {

                            if(context != null) {
                                Glide.with(context)
                                        .load(response.body().getImagesList().get(0))
                                        .placeholder(R.drawable.icon)
                                        .dontAnimate()
                                        .into(imageItem);
                            }

                        } catch (Exception e) {
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
            }
        });
    }

    static class ListviewHolder {
        TextView tvChangedQty;
        TextView tvChangedPrice;
        TextView tvBatch;
        ImageView ivDetails;
        TableRow tablerow_2;
        TextView tvQty;
        TextView tvPrice;


    }
}
