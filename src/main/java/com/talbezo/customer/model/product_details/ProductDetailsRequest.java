/*
 * Gson request body with a single articleNumber; if it is never set, Gson's default leaves the key
 * out of the JSON.
 */
package com.talbezo.customer.model.product_details;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the product details call.
 */
public class ProductDetailsRequest {

    @SerializedName("articleNumber")
    private String articleNumber;

    public void setArticleNumber(String articleNumber) {
        this.articleNumber = articleNumber;
    }
}
