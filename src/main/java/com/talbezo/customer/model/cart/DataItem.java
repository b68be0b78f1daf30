/*
 * Gson model of one cart line. Every field is a string, including quantity and price, so callers
 * parse them when they need numbers.
 */
package com.talbezo.customer.model.cart;

import com.google.gson.annotations.SerializedName;

/**
 * One line of the cart; id names the line for the update and delete calls.
 */
public class DataItem {

    @SerializedName("id")
    private String id;
    @SerializedName("article")
    private String article;
    @SerializedName("article_descriptions")
    private String articleDescriptions;
    /**
     * Kept as text, so a value such as "3" must be parsed before any arithmetic; a missing key
     * leaves it null.
     */
    @SerializedName("product_quantity")
    private String productQuantity;
    @SerializedName("product_price")
    private String productPrice;
    @SerializedName("remarks")
    private String remarks;

    public String getId() {
        return id;
    }

    public String getArticle() {
        return article;
    }

    public String getArticleDescriptions() {
        return articleDescriptions;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getRemarks() {
        return remarks;
    }
}
