/*
 * Gson model of one variant: images nests the main and sub image lists, the description is kept as
 * the text delivered, and features arrive as separate strings, one per line.
 */
package com.talbezo.customer.model.product_details;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One variant of an article: its images, HTML description and feature lines.
 */
public class VariantsItem {

    @SerializedName("images")
    private Images images;
    @SerializedName("product_description")
    private String productDescription;
    @SerializedName("product_features")
    private List<String> productFeatures;

    public Images getImages() {
        return images;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public List<String> getProductFeatures() {
        return productFeatures;
    }
}
