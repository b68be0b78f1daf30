/*
 * Holds one article record in six fields. They are filled at once by the full constructor, or one
 * by one through setters after the empty constructor. Every getter returns the stored value
 * unchanged, and no input is checked.
 */
package com.talbezo.customer.DataBase;

public class Article {

    private String article;
    private String description;
    private String barcode;
    private String sub_code;
    private String sub_disc;
    /**
     * This is the only int field, so it reads 0 when the empty constructor is used, while the
     * String fields stay null.
     */
    private int company;


    public Article(){

    }

    /**
     * Stores each argument as given, in field order, with no trimming or null checks.
     */
    public Article(String article, String description, String barcode, String sub_code, String sub_disc, int company) {
        this.article = article;
        this.description = description;
        this.barcode = barcode;
        this.sub_code = sub_code;
        this.sub_disc = sub_disc;
        this.company = company;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSub_code() {
        return sub_code;
    }

    public void setSub_code(String sub_code) {
        this.sub_code = sub_code;
    }

    public String getSub_disc() {
        return sub_disc;
    }

    public void setSub_disc(String sub_disc) {
        this.sub_disc = sub_disc;
    }

    public int getCompany() {
        return company;
    }

    public void setCompany(int company) {
        this.company = company;
    }
}
