package com.talbezo.customer.model.add_to_cart;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of add to cart and place order; count is the number of lines now in the cart.
 */
public class AddToCartResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("count")
    private int count;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }
}
