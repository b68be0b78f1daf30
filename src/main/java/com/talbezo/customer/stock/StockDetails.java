package com.talbezo.customer.stock;

import com.google.gson.annotations.SerializedName;

/** One stock row of an article: its available-to-promise quantity, as "4.000". */
public class StockDetails {

    @SerializedName("atp")
    private String atp;

    public String getAtp() {
        return atp;
    }
}
