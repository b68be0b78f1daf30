/*
 * Describes one line of an order's detail, bound by Gson from the JSON keys in the annotations. A
 * line covers product identity, category and sub-category, price and quantity, changed values with
 * who changed them and when, and remarks from both customer and executive. The accessors store and
 * return each String unchanged, and nothing ties the fields together; for example, change_quantity
 * is never checked against product_quantity. Unlike the my_orders DataItem, it does not implement
 * Serializable.
 */
package com.talbezo.customer.model.order_details;

import com.google.gson.annotations.SerializedName;

public class DataItem {

    /**
     * Kept as text, like every field here. Compared as strings, "10" sorts before "8" because
     * comparison goes character by character, so both values must go through Integer.parseInt
     * before being compared by size.
     */
    @SerializedName("change_quantity")
    private String changeQuantity;
    @SerializedName("sub_category")
    private String subCategory;
    @SerializedName("batch")
    private String batch;
    @SerializedName("changed_date")
    private String changedDate;
    /**
     * The price is a String, so money arithmetic needs parsing first. A missing key leaves it
     * null, not zero.
     */
    @SerializedName("product_price")
    private String productPrice;
    @SerializedName("article_descriptions")
    private String articleDescriptions;
    @SerializedName("product_quantity")
    private String productQuantity;
    @SerializedName("article")
    private String article;
    /**
     * The external id and its text are copied through untouched and are never checked against each
     * other.
     */
    @SerializedName("external_mc_id")
    private String externalMcId;
    @SerializedName("external_mc")
    private String externalMc;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("changed_by")
    private String changedBy;
    @SerializedName("sub_category_id")
    private String subCategoryId;
    @SerializedName("product_id")
    private String productId;
    /**
     * The action is stored as received. No method here interprets its values.
     */
    @SerializedName("action")
    private String action;
    @SerializedName("change_price")
    private String changePrice;
    @SerializedName("category")
    private String category;
    /**
     * Because the barcode is held as a String, leading zeros in the JSON text are kept.
     */
    @SerializedName("barcode")
    private String barcode;

    /**
     * These two remark fields are declared apart from the rest. Their accessors come first in the
     * class, and toString leaves them out.
     */
    @SerializedName("customer_remarks")
    private String customerRemarks;
    @SerializedName("executive_remarks")
    private String executiveRemarks;

    public String getExecutiveRemarks() {
        return executiveRemarks;
    }

    public void setExecutiveRemarks(String executiveRemarks) {
        this.executiveRemarks = executiveRemarks;
    }

    public String getCustomerRemarks() {
        return customerRemarks;
    }

    public void setCustomerRemarks(String customerRemarks) {
        this.customerRemarks = customerRemarks;
    }

    public void setChangeQuantity(String changeQuantity){
        this.changeQuantity = changeQuantity;
    }

    public String getChangeQuantity(){
        return changeQuantity;
    }

    public void setSubCategory(String subCategory){
        this.subCategory = subCategory;
    }

    public String getSubCategory(){
        return subCategory;
    }

    public void setBatch(String batch){
        this.batch = batch;
    }

    public String getBatch(){
        return batch;
    }

    public void setChangedDate(String changedDate){
        this.changedDate = changedDate;
    }

    public String getChangedDate(){
        return changedDate;
    }

    public void setProductPrice(String productPrice){
        this.productPrice = productPrice;
    }

    public String getProductPrice(){
        return productPrice;
    }

    public void setArticleDescriptions(String articleDescriptions){
        this.articleDescriptions = articleDescriptions;
    }

    public String getArticleDescriptions(){
        return articleDescriptions;
    }

    public void setProductQuantity(String productQuantity){
        this.productQuantity = productQuantity;
    }

    public String getProductQuantity(){
        return productQuantity;
    }

    public void setArticle(String article){
        this.article = article;
    }

    public String getArticle(){
        return article;
    }

    public void setExternalMcId(String externalMcId){
        this.externalMcId = externalMcId;
    }

    public String getExternalMcId(){
        return externalMcId;
    }

    public void setExternalMc(String externalMc){
        this.externalMc = externalMc;
    }

    public String getExternalMc(){
        return externalMc;
    }

    public void setCategoryId(String categoryId){
        this.categoryId = categoryId;
    }

    public String getCategoryId(){
        return categoryId;
    }

    public void setChangedBy(String changedBy){
        this.changedBy = changedBy;
    }

    public String getChangedBy(){
        return changedBy;
    }

    public void setSubCategoryId(String subCategoryId){
        this.subCategoryId = subCategoryId;
    }

    public String getSubCategoryId(){
        return subCategoryId;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }

    public String getProductId(){
        return productId;
    }

    public void setAction(String action){
        this.action = action;
    }

    public String getAction(){
        return action;
    }

    public void setChangePrice(String changePrice){
        this.changePrice = changePrice;
    }

    public String getChangePrice(){
        return changePrice;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public String getCategory(){
        return category;
    }

    public void setBarcode(String barcode){
        this.barcode = barcode;
    }

    public String getBarcode(){
        return barcode;
    }

    /**
     * Builds a one-line dump of the eighteen fields from change_quantity to barcode, each labelled
     * with its JSON key and wrapped in single quotes. customer_remarks and executive_remarks are
     * not included. A null field prints as the word null, so it cannot be told apart from a field
     * that holds that text.
     */
    @Override
    public String toString(){
        return
                "DataItem{" +
                        "change_quantity = '" + changeQuantity + '\'' +
                        ",sub_category = '" + subCategory + '\'' +
                        ",batch = '" + batch + '\'' +
                        ",changed_date = '" + changedDate + '\'' +
                        ",product_price = '" + productPrice + '\'' +
                        ",article_descriptions = '" + articleDescriptions + '\'' +
                        ",product_quantity = '" + productQuantity + '\'' +
                        ",article = '" + article + '\'' +
                        ",external_mc_id = '" + externalMcId + '\'' +
                        ",external_mc = '" + externalMc + '\'' +
                        ",category_id = '" + categoryId + '\'' +
                        ",changed_by = '" + changedBy + '\'' +
                        ",sub_category_id = '" + subCategoryId + '\'' +
                        ",product_id = '" + productId + '\'' +
                        ",action = '" + action + '\'' +
                        ",change_price = '" + changePrice + '\'' +
                        ",category = '" + category + '\'' +
                        ",barcode = '" + barcode + '\'' +
                        "}";
    }
}
