package com.talbezo.customer.model.deliver;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the delivery call; status 1 is done.
 */
public class DeliverResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
