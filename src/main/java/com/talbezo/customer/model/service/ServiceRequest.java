package com.talbezo.customer.model.service;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the job list call; type is "collected", "requested" or "delivered".
 */
public class ServiceRequest {

    @SerializedName("customer_id")
    private String customer_id;
    @SerializedName("type")
    private String type;

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
