/*
 * Gson model that splits a variant's image addresses into main_images and sub_images; either list
 * is null when its key is missing from the reply.
 */
package com.talbezo.customer.model.product_details;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Image addresses of a variant.
 */
public class Images {

    @SerializedName("main_images")
    private List<String> mainImages;
    @SerializedName("sub_images")
    private List<String> subImages;

    public List<String> getMainImages() {
        return mainImages;
    }

    public List<String> getSubImages() {
        return subImages;
    }
}
