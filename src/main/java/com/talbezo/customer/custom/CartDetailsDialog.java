/*
 * Shows one cart item in a dialog and lets the user step its quantity up or down. The constructor
 * stores the item; onCreate inflates the layout, binds the views, then copies the item's fields
 * into them and attaches click handlers to the two quantity icons. The quantity lives only in
 * tvQty's text, which onClick reads, parses and rewrites, so the stored item itself is not changed
 * here. The view fields are public so other code can read them or attach listeners.
 */
package com.talbezo.customer.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbezo.customer.R;
import com.talbezo.customer.model.cart.DataItem;

public class CartDetailsDialog extends Dialog implements View.OnClickListener {
    public TextView tvArticle, tvDescription, tvQty, tvPrice;
    public ImageView ivSubtract, ivAdd, ivProduct;
    public Button btnRemove, btnUpdate;
    public EditText etRemarks;
    Context context;
    DataItem dataItem;
    public CartDetailsDialog(Context context, DataItem dataItem) {
        super(context);
        this.context = context;
        this.dataItem = dataItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_cart_details);
        // Views must be bound before handleEvents, which writes into them; in the other order
        // handleEvents would dereference null fields.
        initViews();
        handleEvents();
    }

    private void handleEvents() {
        tvArticle.setText(dataItem.getArticle());
        tvDescription.setText(dataItem.getArticleDescriptions());
        tvQty.setText(dataItem.getProductQuantity());
        etRemarks.setText(dataItem.getRemarks());
        tvPrice.setText("Price: " + dataItem.getProductPrice());
        ivAdd.setOnClickListener(this);
        ivSubtract.setOnClickListener(this);
    }

    private void initViews() {
        tvArticle = findViewById(R.id.tvArticle);
        tvDescription = findViewById(R.id.tvDescription);
        tvQty = findViewById(R.id.tvQty);
        etRemarks = findViewById(R.id.etRemarks);

        ivSubtract = findViewById(R.id.ivSubtract);
        ivAdd = findViewById(R.id.ivAdd);
        btnRemove = findViewById(R.id.btnRemove);
        btnUpdate = findViewById(R.id.btnUpdate);
        tvPrice = findViewById(R.id.tvPrice);
        ivProduct = findViewById(R.id.ivProduct);
    }

    @Override
    public void onClick(View view) {
        // Each click re-parses tvQty, so its text must hold a plain integer. Subtract stops at 1:
        // from 2 it shows 1, and from 1 nothing changes. Add has no upper bound, so 5 becomes 6.
        switch (view.getId()) {
            case R.id.ivSubtract:
                if (Integer.parseInt(tvQty.getText().toString()) > 1) {
                    tvQty.setText(""+(Integer.parseInt(tvQty.getText().toString()) - 1));
                }
                break;
            case R.id.ivAdd:
                tvQty.setText(""+(Integer.parseInt(tvQty.getText().toString()) + 1));
                break;
        }
    }
}
