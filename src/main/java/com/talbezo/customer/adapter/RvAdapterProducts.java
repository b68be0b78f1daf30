/*
 * Lists products as cards with price, images, quantity controls, FOC offers and on-demand stock
 * counts, and filters them by a text query. As in the orders list, products holds the full list
 * and filteredArtList the shown one, and binding, taps and the filter all index into
 * filteredArtList. Each bind starts a network request for the article's image and tags the row's
 * views with the article. Late image replies and stock lookups check that tag to tell whether the
 * row still shows their article. Taps are routed by view id: quantity changes stay in the row,
 * add-to-cart goes to the listener, and the other taps open screens or start a stock lookup.
 */
package com.talbezo.customer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talbezo.customer.R;
import com.talbezo.customer.activity.NormalFocActivity;
import com.talbezo.customer.activity.ProductDetailsActivity;
import com.talbezo.customer.activity.ViewImageActivity;
import com.talbezo.customer.interfaces.AddToCartListener;
import com.talbezo.customer.model.db_products.Products;
import com.talbezo.customer.model.images.ImageResponse;
import com.talbezo.customer.model.images.image_request.ImageRequest;
import com.talbezo.customer.stock.AsyncResponse;
import com.talbezo.customer.stock.BackgroundTask;
import com.talbezo.customer.stock.Holding;
import com.talbezo.customer.stock.StockDetails;
import com.talbezo.customer.utility.AppContants;
import com.talbezo.customer.utility.Utils;
import com.talbezo.customer.web_service.retrofit.ApiClient;
import com.talbezo.customer.web_service.retrofit.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RvAdapterProducts extends RecyclerView.Adapter<RvAdapterProducts.ProductsViewHolder> implements Filterable {

    ArrayList<Products> products;
    /**
     * The shown list; it is public and starts as the same reference as products.
     */
    public ArrayList<Products> filteredArtList;
    Context context;
    AddToCartListener addToCartListener;
    /**
     * Passed unchanged to the cart listener and, as an extra, to the FOC and details screens.
     */
    String isNormalOrLisquidation;
    SharedPreferences prefs;
    /**
     * When false, every row hides its price.
     */
    boolean pricePermission;
    /**
     * Sent with each stock lookup.
     */
    String companyCode;
    /**
     * Holds the FOC choice dialog so that its item listener can dismiss it once a choice is made.
     */
    AlertDialog levelDialog = null;

    int globalPositionForImages = 0;


    public RvAdapterProducts(
            Context context,
            ArrayList<Products> products,
            AddToCartListener addToCartListener,
            boolean pricePermission,
            String companyCode,
            String isNormalOrLisquidation
    ) {
        this.context = context;
        this.products = products;
        this.addToCartListener = addToCartListener;
        this.filteredArtList = products;
        this.isNormalOrLisquidation = isNormalOrLisquidation;
        this.prefs = context.getSharedPreferences("com.westerncustomer", Context.MODE_PRIVATE);
        this.pricePermission = pricePermission;
        this.companyCode = companyCode;
    }

    @NonNull
    @Override
    public ProductsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_single, parent, false);
        return new ProductsViewHolder(v);
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    @Override
    public void onBindViewHolder(@NonNull ProductsViewHolder holder, int position) {

        // The holder's current position is used throughout instead of the position argument.
        int adapterPosition = holder.getAdapterPosition();
        globalPositionForImages = adapterPosition;

        // Clearing both images and any pending Glide loads first stops a recycled row from showing
        // the previous article's picture while the new one loads.
        holder.imageItem.setImageDrawable(null);
        holder.imgItem2.setImageDrawable(null);
        Glide.clear(holder.imageItem);
        Glide.clear(holder.imgItem2);
        // A new image request goes out on every bind, including rebinds of the same row.
        postArticleImage(filteredArtList.get(adapterPosition).getArticle(), holder.imageItem, holder.imgItem2, adapterPosition);

        holder.txtArticle.setText(filteredArtList.get(adapterPosition).getArticle());
        holder.txtArtcileDesc.setText(filteredArtList.get(adapterPosition).getArticleDiscription());

        holder.article_barcode.setText(filteredArtList.get(adapterPosition).getBarcode());

        // The sell price is split on "|", and its first part is split on "^"; the second piece is
        // shown, so "A^12.50|B^11.00" gives "12.50". A first part with no "^" throws
        // ArrayIndexOutOfBoundsException.
        String price = filteredArtList.get(adapterPosition).getSellPrice().split("\\|")[0].split("\\^")[1];
        holder.txtPrice.setText(price);

        // The new-product badge shows whenever getNewProduct_Article is non-null.
        if (filteredArtList.get(adapterPosition).getNewProduct_Article() == null)
            holder.img_newProduct.setVisibility(View.GONE);
        else
            holder.img_newProduct.setVisibility(View.VISIBLE);

        // When the quantity field gains or loses focus, the cursor moves to the end of the text.
        // Posting the move waits until the field's own focus handling is done. Each bind replaces
        // the listener.
        holder.etQty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, boolean b) {
                ((EditText) view).post(new Runnable() {
                    public void run() {
                        ((EditText) view).setSelection(((EditText) view).length());
                    }
                });
            }
        });

        // The FOC icon shows when a normal FOC article exists or when the MC minimum quantity is
        // anything but "0"; onClick uses the same two tests to build its choices.
        if (filteredArtList.get(adapterPosition).getNormalfoc_article() != null || !filteredArtList.get(adapterPosition).getMc_min_qty().equals("0"))
            holder.ivFOC.setVisibility(View.VISIBLE);
        else
            holder.ivFOC.setVisibility(View.GONE);

        if (pricePermission)
            holder.txtPrice.setVisibility(View.VISIBLE);
        else
            holder.txtPrice.setVisibility(View.GONE);

        // Each bind resets the stock area to the button, hiding any count from an earlier lookup.
        // It also tags the count view with the article that getStockDetails compares against.
        holder.ivStock.setVisibility(View.VISIBLE);
        holder.tvStock.setVisibility(View.GONE);
        holder.tvStock.setTag(filteredArtList.get(adapterPosition).getArticle());

    }

    /**
     * Asks the image service for one article and loads the first returned URL into both image
     * views.
     */
    private void postArticleImage(String articleString, ImageView imageItem, ImageView imgItem2, int position) {

        ApiInterface apiInterface = ApiClient.getClient3().create(ApiInterface.class);
        ImageRequest imageRequest = new ImageRequest();
        imageRequest.setArticleList(Collections.singletonList(articleString));
        // Keyed, as Glide keeps its own request in the view's plain tag.
        imageItem.setTag(R.id.imgItem, articleString);

        // enqueue returns at once and the callbacks run later, by which time the row may have been
        // rebound to another article.
        Call<ImageResponse> responseCall = apiInterface.postImages(imageRequest);
        responseCall.enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(@NonNull Call<ImageResponse> call, @NonNull Response<ImageResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        // Images load only when the HTTP call succeeds, the body is non-null and
                        // its own status field is 200; otherwise both views stay cleared.
                        if (response.body().getStatus() == 200) {
                            try {
                                // A row recycled meanwhile waits for its own article's image.
                                if (context != null && articleString.equals(imageItem.getTag(R.id.imgItem))) {
                                    Glide.clear(imageItem);
                                    Glide.clear(imgItem2);

                                    // This load skips both the disk and the memory cache, so the
                                    // image is fetched again each time; the second view below uses
                                    // Glide's default caching. An empty image list throws inside
                                    // the try, and then no image loads.
                                    Glide.with(context)
                                            .load(response.body().getImagesList().get(0))
                                            .asBitmap()
                                            .placeholder(R.drawable.icon)
                                            .dontAnimate()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .into(imageItem);

                                    Glide.with(context)
                                            .load(response.body().getImagesList().get(0))
                                            .asBitmap()
                                            .placeholder(R.drawable.icon)
                                            .dontAnimate()
                                            .into(imgItem2);
                                }

                            } catch (Exception e) {

                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ImageResponse> call, @NonNull Throwable t) {
                // A network failure shows its message as a toast.
                Utils.toast(context, t.getLocalizedMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        return filteredArtList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String searchString = constraint.toString();
                // An empty query restores the full list. Otherwise a product matches when its
                // article or description contains the query, ignoring case.
                // Runs off the main thread, so the matches go back through the results and only
                // publishResults replaces the shown list.
                ArrayList<Products> found;
                if (constraint.toString().isEmpty()) {
                    found = products;
                } else {
                    ArrayList<Products> filteredList = new ArrayList<>();
                    for (int i = 0; i < products.size(); i++) {

                        if (products.get(i).getArticle().toLowerCase().contains(searchString.toLowerCase()) ||
                                products.get(i).getArticleDiscription().toLowerCase().contains(searchString.toLowerCase()) ||
                                String.valueOf(products.get(i).getArticleDiscription()).startsWith(searchString)) {

                            filteredList.add(products.get(i));
                        }
                    }
                    found = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = found;
                return filterResults;
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    // notifyDataSetChanged rebinds every row, and each rebind sends a fresh image
                    // request.
                    filteredArtList = (ArrayList<Products>) results.values;
                }
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds a row's views and handles all its clicks through one onClick that switches on the view
     * id.
     */
    public class ProductsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtArticle, txtArtcileDesc, article_barcode, txtPrice, tvStock;
        ImageView imageItem, img_newProduct, ivSubtract, ivAdd, btnAddToCart, imgItem2, ivFOC, ivStock;
        EditText etQty;
        LinearLayout llProductDetails;

        public ProductsViewHolder(@NonNull View itemView) {
            super(itemView);

            txtArticle = itemView.findViewById(R.id.txtArticle);
            txtArtcileDesc = itemView.findViewById(R.id.txtArticleDescription);
            article_barcode = itemView.findViewById(R.id.txtArticleBarcode);
            txtPrice = itemView.findViewById(R.id.txtprice);
            imageItem = itemView.findViewById(R.id.imgItem);
            img_newProduct = itemView.findViewById(R.id.img_newItem);
            ivSubtract = itemView.findViewById(R.id.ivSubtract);
            ivAdd = itemView.findViewById(R.id.ivAdd);
            etQty = itemView.findViewById(R.id.etQty);
            btnAddToCart = itemView.findViewById(R.id.ivAddToCart);
            imgItem2 = itemView.findViewById(R.id.imgItem2);
            ivFOC = itemView.findViewById(R.id.ivFOC);
            ivStock = itemView.findViewById(R.id.ivStock);
            tvStock = itemView.findViewById(R.id.tvStock);
            llProductDetails = itemView.findViewById(R.id.llProductDetails);

            // imageItem gets no listener, so only imgItem2 opens the image viewer.
            ivAdd.setOnClickListener(this);
            ivSubtract.setOnClickListener(this);
            btnAddToCart.setOnClickListener(this);
            imgItem2.setOnClickListener(this);
            ivFOC.setOnClickListener(this);
            ivStock.setOnClickListener(this);
            llProductDetails.setOnClickListener(this);

        }

        @SuppressLint("NonConstantResourceId")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.imgItem2: {
                    Intent intent = new Intent(context, ViewImageActivity.class);
                    // The viewer receives the article read back from the row's text. NEW_TASK lets
                    // the start work when context is not an activity.
                    intent.putExtra(AppContants.mARTICLENAME, txtArticle.getText().toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                }

                // Both buttons parse the field as an integer, an emptied field counting as 0.
                // Subtract never goes below 1.
                case R.id.ivAdd:
                    // For example, "4" becomes "5", and an empty field becomes "1".
                    int num1 = etQty.length() == 0 ? 0 : Integer.parseInt(etQty.getText().toString());
                    num1++;
                    etQty.setText("" + num1);
                    break;
                case R.id.ivSubtract:
                    // For example, "3" becomes "2", while "1" and an empty field stay as they are.
                    int num2 = etQty.length() == 0 ? 0 : Integer.parseInt(etQty.getText().toString());
                    if (num2 > 1) {
                        num2--;
                        etQty.setText("" + num2);
                    }
                    break;
                case R.id.ivAddToCart:
                    // The product is added only when the quantity is non-empty and not 0. The
                    // quantity goes to the listener as text, along with the shown product,
                    // imgItem2 and the list type.
                    if (!etQty.getText().toString().isEmpty())
                        if (Integer.parseInt(etQty.getText().toString()) != 0)
                            addToCartListener.onAddToCartClicked(etQty.getText().toString(), filteredArtList.get(getAdapterPosition()), imgItem2, isNormalOrLisquidation);
                    break;
                case R.id.ivFOC:
                    // Inside this case, this local shadows the products field.
                    Products products = filteredArtList.get(getAdapterPosition());

                    List<String> foc_list = new ArrayList<>();
                    if (products.getNormalfoc_article() != null)
                        foc_list.add("Normal FOC");

                    if (!products.getMc_min_qty().equals("0"))
                        foc_list.add("MC Level FOC");

                    // When both offers exist, a single-choice dialog asks which one to use. With
                    // one offer the tap acts on it directly, and MC Level is tested before Normal.
                    // With neither, nothing happens, and the icon is hidden in that case anyway.
                    if (foc_list.size() > 1) {
                        final String[] items = foc_list.toArray(new String[foc_list.size()]);

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.myDialog);
                        dialogBuilder.setTitle("Select FOC");
                        dialogBuilder.setNegativeButton("Cancel", null);
                        dialogBuilder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is matched by its label, so these strings must equal
                                // the ones added to foc_list above.
                                switch (foc_list.get(which)) {
                                    case "MC Level FOC":
                                        Utils.toast(context, "Coming Soon");
                                        break;
                                    case "Normal FOC":
                                        Intent intent = new Intent(context, NormalFocActivity.class);
                                        // The position is read when the choice is made, not when
                                        // the dialog opened.
                                        intent.putExtra(AppContants.mART, filteredArtList.get(getAdapterPosition()));
                                        intent.putExtra(AppContants.mNORMAL_OR_LIQUIDATED, isNormalOrLisquidation);
                                        context.startActivity(intent);
                                        break;

                                }
                                // levelDialog is assigned by create before the dialog is shown, so
                                // it is set by the time an item can be tapped.
                                levelDialog.dismiss();
                            }
                        });
                        levelDialog = dialogBuilder.create();
                        levelDialog.setCanceledOnTouchOutside(true);
                        levelDialog.show();
                    } else if (!products.getMc_min_qty().equals("0")) {
                        Utils.toast(context, "Coming Soon");
                    } else if (products.getNormalfoc_article() != null) {
                        Intent intent = new Intent(context, NormalFocActivity.class);
                        intent.putExtra(AppContants.mART, filteredArtList.get(getAdapterPosition()));
                        intent.putExtra(AppContants.mNORMAL_OR_LIQUIDATED, isNormalOrLisquidation);
                        context.startActivity(intent);
                    }

                    break;
                case R.id.ivStock:
                    // The article comes from the row's text, which bind sets to the same value as
                    // tvStock's tag.
                    getStockDetails(txtArticle.getText().toString(), ivStock, tvStock);
                    break;
                case R.id.llProductDetails:
                    Intent intent1 = new Intent(context, ProductDetailsActivity.class);
                    intent1.putExtra(AppContants.mART, filteredArtList.get(getAdapterPosition()));
                    intent1.putExtra(AppContants.mNORMAL_OR_LIQUIDATED, isNormalOrLisquidation);
                    context.startActivity(intent1);
                    break;
            }
        }
    }

    /**
     * Animates a view from collapsed to its natural height. It measures at the parent's exact
     * width with unlimited height to find the target height.
     */
    public static void expand(final View view) {
        int matchParentMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                ((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY);
        int wrapContentMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED);
        view.measure(matchParentMeasureSpec, wrapContentMeasureSpec);
        final int targetHeight = view.getMeasuredHeight();
        // Start the expansion from a height of 1 pixel.
        view.getLayoutParams().height = 1;

        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the final frame the height becomes WRAP_CONTENT, so the view can still resize
                // when its content changes later.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is the target height in dp, taken as milliseconds: 300 px at density 2
        // gives 150 ms.
        int duration = (int) (targetHeight / view.getContext().getResources().getDisplayMetrics().density);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Runs a BackgroundTask for the article and company code. When the result arrives,
     * processFinish totals the stock and replaces the row's stock button with the count.
     */
    private void getStockDetails(final String articleName, final ImageView ivStock, final TextView tvStock) {
        final BackgroundTask asyncTask = new BackgroundTask(new AsyncResponse() {
            @Override
            public void processFinish(ArrayList<StockDetails> arrayList) {
                // Each lookup sums from zero on its own, so lookups running together don't mix.
                int totalStock = 0;
                if (arrayList != null) {
                    if (arrayList.size() > 0) {
                        for (int j = 0; j < arrayList.size(); j++) {
                            // Each entry's getAtp text is cut at the first dot and parsed as a
                            // whole number, so "12.000" counts as 12 and fractions are dropped.
                            totalStock += Integer.parseInt(arrayList.get(j).getAtp().split("\\.")[0]);
                        }

                        // A row recycled meanwhile shows another article and keeps its own state.
                        if (!articleName.equals(tvStock.getTag())) return;
                        ivStock.setVisibility(View.GONE);
                        tvStock.setVisibility(View.VISIBLE);
                        tvStock.setText("Stock Count: " + totalStock);
                    } else {
                        // An empty result and a null result get different toasts, and in both
                        // cases the row keeps its stock button.
                        Utils.toast(context, "No stock available");
                    }
                } else {
                    Utils.toast(context, "No response from server. Please try again later");
                }
            }

            @Override
            public void processHoldFinish(ArrayList<Holding> arrayList) {

            }
        }, articleName, companyCode,context);
        // The task runs on the shared thread pool, so it does not wait behind other AsyncTasks on
        // the default serial executor.
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Cancel the stock lookup if it is still running after 15 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only a task still running at the 15-second mark is cancelled, with interruption,
                // and the user is asked to try again; a task that has already finished is left
                // alone.
                if (asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    if (asyncTask != null && asyncTask.getStatus() != AsyncTask.Status.FINISHED && !asyncTask.isCancelled()) {
                        asyncTask.cancel(true);
                        Toast.makeText(context, "connection lost,try again now!!", Toast.LENGTH_LONG).show();
                    }
                }

            }
        }, 15000);

    }

}
