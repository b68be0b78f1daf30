/*
 * Gson model of an article's size with each value kept as raw text, for example "12.5". The unit
 * arrives separately under the product_dimension_l_metric key, so a reader must combine number and
 * unit itself.
 */
package com.talbezo.customer.model.product_details;

import com.google.gson.annotations.SerializedName;

/**
 * Length, breadth, height and their unit.
 */
public class Dimensions {

    @SerializedName("product_dimension_l")
    private String productDimensionL;
    @SerializedName("product_dimension_b")
    private String productDimensionB;
    @SerializedName("product_dimension_h")
    private String productDimensionH;
    @SerializedName("product_dimension_l_metric")
    private String productDimensionLMetric;

    public String getProductDimensionL() {
        return productDimensionL;
    }

    public String getProductDimensionB() {
        return productDimensionB;
    }

    public String getProductDimensionH() {
        return productDimensionH;
    }

    public String getProductDimensionLMetric() {
        return productDimensionLMetric;
    }
}
