/*
 * Gson model with the same shape as the my-orders reply; data holds this package's DataItem rows
 * and is null, not empty, when the reply has no data key.
 */
package com.talbezo.customer.model.order_details;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the order-details call: the lines of one order.
 */
public class OrderDetailsResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private List<DataItem> data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataItem> getData() {
        return data;
    }
}
