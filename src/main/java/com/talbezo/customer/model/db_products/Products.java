/*
 * Plain serializable holder for one product row, filled through setters and passed around whole,
 * for example through AddToCartListener. Most fields are strings, including dates, quantities and
 * prices, so readers parse them and must allow for null where a setter was never called. Only
 * externalMC and mc_foc_item_qty are ints and default to 0.
 */
package com.talbezo.customer.model.db_products;

import java.io.Serializable;

/**
 * One article row of the local price file (table Products), with the normal FOC article joined to it.
 * sellPrice holds the price tiers as "minQty^price|minQty^price".
 */
public class Products implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or renaming any field makes copies serialized by the earlier shape unreadable. Names keep
     * their own spellings, such as articleDiscription, devision and getUOM for uom.
     */
    private String article;
    private String articleDiscription;
    private String uom;
    private String table;
    private String salType;
    private String customer_id;
    private String custGroup;
    private String saleDst;
    private String valFromDt;
    private String valToDt;
    /**
     * Holds the whole tier string unparsed; for example, "1^10.5|12^9.75" gives 10.5 from quantity
     * 1 and 9.75 from quantity 12, and splitting is left to readers.
     */
    private String sellPrice;
    private String currency;
    private String mc;
    private String devision;
    private String batch;
    /**
     * Kept as a string, so a reader comparing it with a quantity must parse it and handle null.
     */
    private String mc_min_qty;
    private String mc_foc_qty;
    private String mc_uom;
    private String mc_foc_uom;
    private String mc_foc_item;
    private String batch_qty;
    private String mc_selection;
    private String country;
    private String parent_article;
    private String barcode;
    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int externalMC;
    private String category;
    private String subcategory;
    /**
     * Stays null when no linked article was set, and getNormalfoc_article then returns null.
     */
    private String normalfoc_article;
    /**
     * Has a getter but no setter here, so on an object built through the setters it reads null.
     */
    private String newProduct_Article;
    /**
     * Also getter-only, so on an object built through the setters it reads 0.
     */
    private int mc_foc_item_qty;

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getArticleDiscription() {
        return articleDiscription;
    }

    public void setArticleDiscription(String articleDiscription) {
        this.articleDiscription = articleDiscription;
    }

    public String getUOM() {
        return uom;
    }

    public void setUOM(String uom) {
        this.uom = uom;
    }

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    /**
     * salType, like customer_id, custGroup, the date fields, currency and the other set-only
     * fields, has no getter in this class; its value goes wherever the whole object goes.
     */
    public void setSalType(String salType) {
        this.salType = salType;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setCustGroup(String custGroup) {
        this.custGroup = custGroup;
    }

    public void setSaleDst(String saleDst) {
        this.saleDst = saleDst;
    }

    public void setValFromDt(String valFromDt) {
        this.valFromDt = valFromDt;
    }

    public void setValToDt(String valToDt) {
        this.valToDt = valToDt;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }

    public void setDevision(String devision) {
        this.devision = devision;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getMc_min_qty() {
        return mc_min_qty;
    }

    public void setMc_min_qty(String mc_min_qty) {
        this.mc_min_qty = mc_min_qty;
    }

    public void setMc_foc_qty(String mc_foc_qty) {
        this.mc_foc_qty = mc_foc_qty;
    }

    public void setMc_uom(String mc_uom) {
        this.mc_uom = mc_uom;
    }

    public void setMc_foc_uom(String mc_foc_uom) {
        this.mc_foc_uom = mc_foc_uom;
    }

    public void setMc_foc_item(String mc_foc_item) {
        this.mc_foc_item = mc_foc_item;
    }

    public void setBatch_qty(String batch_qty) {
        this.batch_qty = batch_qty;
    }

    public void setMc_selection(String mc_selection) {
        this.mc_selection = mc_selection;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setParent_article(String parent_article) {
        this.parent_article = parent_article;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getExternalMC() {
        return externalMC;
    }

    public void setExternalMC(int externalMC) {
        this.externalMC = externalMC;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getNormalfoc_article() {
        return normalfoc_article;
    }

    public void setNormalfoc_article(String normalfoc_article) {
        this.normalfoc_article = normalfoc_article;
    }

    public String getNewProduct_Article() {
        return newProduct_Article;
    }

    public int getMc_foc_item_qty() {
        return mc_foc_item_qty;
    }
}
