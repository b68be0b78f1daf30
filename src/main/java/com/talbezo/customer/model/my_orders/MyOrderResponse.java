/*
 * Gson model of the my-orders reply with a boolean status, a message and the order rows in data.
 * data is null, not an empty list, when the key is absent.
 */
package com.talbezo.customer.model.my_orders;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the my-orders list.
 */
public class MyOrderResponse {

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
