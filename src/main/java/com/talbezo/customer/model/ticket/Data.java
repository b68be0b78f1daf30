/*
 * Carries the ticket lists Gson reads from the "opened" and "closed" keys, both as Opened rows; a
 * missing key leaves its list null.
 */
package com.talbezo.customer.model.ticket;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The open and the closed tickets.
 */
public class Data {

    @SerializedName("opened")
    private List<Opened> opened;
    @SerializedName("closed")
    private List<Opened> closed;

    public List<Opened> getOpened() {
        return opened;
    }

    public List<Opened> getClosed() {
        return closed;
    }
}
