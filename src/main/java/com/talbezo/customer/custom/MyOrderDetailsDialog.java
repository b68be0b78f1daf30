/*
 * Shows one order line in a read-only dialog. onCreate inflates the layout, binds the views and
 * then fills them from the item given to the constructor. No listeners are attached, so the dialog
 * only displays the ordered values beside the changed price, changed quantity, batch and both sets
 * of remarks.
 */
package com.talbezo.customer.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbezo.customer.R;
import com.talbezo.customer.model.order_details.DataItem;

public class MyOrderDetailsDialog extends Dialog {
    public TextView tvArticle, tvDescription, tvQty, tvPrice, tvCustomerRemarks, tvUpdatedPrice, tvUpdatedQty, tvExecutiveRemarks, tvBatch;
    public ImageView ivProduct;
    Context context;
    DataItem dataItem;
    public MyOrderDetailsDialog(Context context, DataItem dataItem) {
        super(context);
        this.context = context;
        this.dataItem = dataItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_my_order_details);
        initViews();
        // Runs after initViews because it writes to the fields that method assigns.
        handleEvents();
    }

    private void handleEvents() {
        tvArticle.setText(dataItem.getArticle());
        tvDescription.setText(dataItem.getArticleDescriptions());
        // Ordered quantity and price get a label, such as "Qty: 3" and "Price: 120"; the changed
        // values, remarks and batch are shown exactly as returned, with no label.
        tvQty.setText("Qty: "+dataItem.getProductQuantity());
        tvCustomerRemarks.setText(dataItem.getCustomerRemarks());
        tvPrice.setText("Price: " + dataItem.getProductPrice());
        tvUpdatedPrice.setText(dataItem.getChangePrice());
        tvUpdatedQty.setText(dataItem.getChangeQuantity());
        tvExecutiveRemarks.setText(dataItem.getExecutiveRemarks());
        tvBatch.setText(dataItem.getBatch());
    }

    private void initViews() {
        tvArticle = findViewById(R.id.tvArticle);
        tvDescription = findViewById(R.id.tvDescription);
        tvQty = findViewById(R.id.tvQty);
        tvCustomerRemarks = findViewById(R.id.tvCustomerRemarks);
        tvExecutiveRemarks = findViewById(R.id.tvExecutiveRemarks);
        tvPrice = findViewById(R.id.tvPrice);
        ivProduct = findViewById(R.id.ivProduct);
        tvBatch = findViewById(R.id.tvBatch);
        tvUpdatedPrice = findViewById(R.id.tvUpdatedPrice);
        tvUpdatedQty = findViewById(R.id.tvUpdatedQty);
    }
}
