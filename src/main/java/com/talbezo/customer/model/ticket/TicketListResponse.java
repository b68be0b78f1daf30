package com.talbezo.customer.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the ticket list; data holds the customer's open and closed tickets.
 */
public class TicketListResponse {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }
}
