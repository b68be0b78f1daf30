/*
 * Callback for an add-to-cart tap, giving the quantity text, the product, the image to animate and
 * the order type.
 */
package com.talbezo.customer.interfaces;

import android.widget.ImageView;

import com.talbezo.customer.model.db_products.Products;

public interface AddToCartListener {
    void onAddToCartClicked(String quantity, Products products, ImageView imageView, String orderType);
}
