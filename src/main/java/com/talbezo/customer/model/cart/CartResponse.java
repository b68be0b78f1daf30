package com.talbezo.customer.model.cart;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the cart calls and of the rating, feedback and ticket calls: status, message, the
 * reference token of a stored feedback, and the cart lines.
 */
public class CartResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("token")
    private String token;
    @SerializedName("data")
    private List<DataItem> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public List<DataItem> getData() {
        return data;
    }
}
