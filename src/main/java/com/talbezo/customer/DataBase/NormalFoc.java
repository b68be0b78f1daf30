/*
 * Holds values for one article and customer_id, with three parallel sets of fields keyed on the
 * customer, the customer_group and the customer_pricelist. Each set has a min_qty, foc, uom,
 * foc_uom and foc_item value. All 19 fields are Strings, stored and returned unchanged. Objects
 * come either from the 19-argument constructor or from the empty constructor followed by setters,
 * and nothing validates or links the values.
 */
package com.talbezo.customer.DataBase;

public class NormalFoc {

    /**
     * These two fields sit outside the three sets and are the first two constructor arguments.
     */
    private String article,customer_id;
    /**
     * Customer set: unlike the next two lines, it has no key field of its own besides customer_id
     * above.
     */
    private String customer_min_qty,customer_foc,customer_uom,customer_foc_uom,customer_foc_item;
    /**
     * Group set: customer_group followed by the same five kinds of values with a group_ prefix.
     */
    private String customer_group,group_min_qty,group_foc,group_uom,group_foc_uom,group_foc_item;
    /**
     * Pricelist set: customer_pricelist followed by five pricelist_ values, in the same order as
     * the two lines above, so the constructor arguments keep one repeating pattern.
     */
    private String customer_pricelist,pricelist_min_qty,pricelist_foc,pricelist_uom,pricelist_foc_uom,pricelist_foc_item;

    /**
     * Leaves every field null; there is no numeric field, so no 0 default arises.
     */
    public NormalFoc(){

    }

    /**
     * Takes arguments in exactly declaration order: article, customer_id, the five customer
     * values, then customer_group plus five, then customer_pricelist plus five, so 2 + 5 + 6 + 6 =
     * 19. Since all are Strings, a shifted argument compiles and silently lands in the wrong
     * field.
     */
    public NormalFoc(String article, String customer_id,String customer_min_qty,String customer_foc,String customer_uom,String customer_foc_uom,String customer_foc_item,String customer_group,
                     String group_min_qty,String group_foc,String group_uom,String group_foc_uom,String group_foc_item,
                     String customer_pricelist,String pricelist_min_qty,String pricelist_foc,String pricelist_uom,String pricelist_foc_uom,String pricelist_foc_item) {

        this.article = article;
        this.customer_id = customer_id;
        // min_qty values stay text, so comparing an amount against one such as "10" needs parsing
        // by the caller, and a blank or non-numeric value is not caught here.
        this.customer_min_qty=customer_min_qty;
        this.customer_foc=customer_foc;
        this.customer_uom=customer_uom;
        this.customer_foc_uom=customer_foc_uom;
        this.customer_foc_item=customer_foc_item;
        this.customer_group=customer_group;
        this.group_min_qty=group_min_qty;
        this.group_foc=group_foc;
        this.group_uom=group_uom;
        this.group_foc_uom=group_foc_uom;
        this.group_foc_item=group_foc_item;
        this.customer_pricelist=customer_pricelist;
        this.pricelist_min_qty=pricelist_min_qty;
        this.pricelist_foc=pricelist_foc;
        this.pricelist_uom=pricelist_uom;
        this.pricelist_foc_uom=pricelist_foc_uom;
        this.pricelist_foc_item=pricelist_foc_item;



    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCustomer_min_qty() {
        return customer_min_qty;
    }

    /**
     * Changing one value of a set leaves the other four as they were, because nothing keeps a set
     * consistent.
     */
    public void setCustomer_min_qty(String customer_min_qty) {
        this.customer_min_qty = customer_min_qty;
    }

    public String getCustomer_foc() {
        return customer_foc;
    }

    public void setCustomer_foc(String customer_foc) {
        this.customer_foc = customer_foc;
    }

    public String getCustomer_uom() {
        return customer_uom;
    }

    public void setCustomer_uom(String customer_uom) {
        this.customer_uom = customer_uom;
    }

    public String getCustomer_foc_uom() {
        return customer_foc_uom;
    }

    public void setCustomer_foc_uom(String customer_foc_uom) {
        this.customer_foc_uom = customer_foc_uom;
    }

    public String getCustomer_foc_item() {
        return customer_foc_item;
    }

    public void setCustomer_foc_item(String customer_foc_item) {
        this.customer_foc_item = customer_foc_item;
    }

    public String getCustomer_group() {
        return customer_group;
    }

    public void setCustomer_group(String customer_group) {
        this.customer_group = customer_group;
    }

    public String getGroup_min_qty() {
        return group_min_qty;
    }

    public void setGroup_min_qty(String group_min_qty) {
        this.group_min_qty = group_min_qty;
    }

    public String getGroup_foc() {
        return group_foc;
    }

    public void setGroup_foc(String group_foc) {
        this.group_foc = group_foc;
    }

    public String getGroup_uom() {
        return group_uom;
    }

    public void setGroup_uom(String group_uom) {
        this.group_uom = group_uom;
    }

    public String getGroup_foc_uom() {
        return group_foc_uom;
    }

    public void setGroup_foc_uom(String group_foc_uom) {
        this.group_foc_uom = group_foc_uom;
    }

    public String getGroup_foc_item() {
        return group_foc_item;
    }

    public void setGroup_foc_item(String group_foc_item) {
        this.group_foc_item = group_foc_item;
    }

    public String getCustomer_pricelist() {
        return customer_pricelist;
    }

    public void setCustomer_pricelist(String customer_pricelist) {
        this.customer_pricelist = customer_pricelist;
    }

    public String getPricelist_min_qty() {
        return pricelist_min_qty;
    }

    public void setPricelist_min_qty(String pricelist_min_qty) {
        this.pricelist_min_qty = pricelist_min_qty;
    }

    public String getPricelist_foc() {
        return pricelist_foc;
    }

    public void setPricelist_foc(String pricelist_foc) {
        this.pricelist_foc = pricelist_foc;
    }

    public String getPricelist_uom() {
        return pricelist_uom;
    }

    public void setPricelist_uom(String pricelist_uom) {
        this.pricelist_uom = pricelist_uom;
    }

    public String getPricelist_foc_uom() {
        return pricelist_foc_uom;
    }

    public void setPricelist_foc_uom(String pricelist_foc_uom) {
        this.pricelist_foc_uom = pricelist_foc_uom;
    }

    public String getPricelist_foc_item() {
        return pricelist_foc_item;
    }

    public void setPricelist_foc_item(String pricelist_foc_item) {
        this.pricelist_foc_item = pricelist_foc_item;
    }
}
