package com.talbezo.customer.model.deliver;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the delivery call: the job handed over to the end customer.
 */
public class DeliverRequest {

    @SerializedName("id")
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
