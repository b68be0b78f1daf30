/*
 * Gson model whose status is an int, not a boolean as in the cart replies. variants and dimensions
 * are null when the reply omits them, so readers check status and nulls first.
 */
package com.talbezo.customer.model.product_details;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Catalogue details of one article; status 200 is found.
 */
public class ProductDetailsResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("variants")
    private List<VariantsItem> variants;
    @SerializedName("dimensions")
    private Dimensions dimensions;

    public int getStatus() {
        return status;
    }

    public List<VariantsItem> getVariants() {
        return variants;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }
}
