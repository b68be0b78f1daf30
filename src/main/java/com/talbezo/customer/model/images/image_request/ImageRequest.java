/*
 * Gson request body carrying the list of article strings whose images are requested; it is set
 * once before sending.
 */
package com.talbezo.customer.model.images.image_request;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Body of the bulk image call.
 */
public class ImageRequest {

    @SerializedName("articleList")
    private List<String> articleList;

    public void setArticleList(List<String> articleList) {
        this.articleList = articleList;
    }
}
