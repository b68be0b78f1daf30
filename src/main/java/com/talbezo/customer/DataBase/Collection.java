/*
 * Carries one collection entry as 21 String fields, including quantity, date and company id, so
 * any parsing is left to callers. The 16-argument constructor fills most of them. disc, sub_code,
 * sub_cat, job_num and sale_org stay null until their setters run. Every getter returns the stored
 * value and every setter overwrites it, with no checks on null or empty input.
 */
package com.talbezo.customer.DataBase;

public class Collection {
    private String custId, article,disc,sub_code,sub_cat;
    /**
     * qty is text, so a value such as "12" must be parsed by the caller before any arithmetic;
     * job_num and sale_org in this list are also left out of the constructor.
     */
    private String batch_code,qty,reason,reas_code, dealer_service, pro_status, access_missing, cust_refer, companyId, job_num, collected_dt,remarks,sale_org,contact,email,reference;

    /**
     * Leaves all 21 fields null, so the object is then built up through setters.
     */
    public Collection(){

    }

    /**
     * Parameter order differs from declaration order: batch_code comes third and reas_code follows
     * reason. A positional call must follow this signature, not the field list, and two swapped
     * Strings still compile.
     */
    public Collection(String custId, String article, String batch_code, String qty, String reason, String reas_code,String dealer_service, String pro_status, String access_missing, String cust_refer, String companyId, String collected_dt,String remarks,String contact,String email,String reference) {
        this.custId = custId;
        this.article = article;
        this.batch_code = batch_code;
        this.qty = qty;
        this.reason = reason;
        this.reas_code = reas_code;
        this.dealer_service=dealer_service;
        this.pro_status=pro_status;
        this.access_missing=access_missing;
        this.cust_refer=cust_refer;
        this.companyId=companyId;
        this.collected_dt=collected_dt;
        this.remarks=remarks;
        this.contact=contact;
        this.email=email;
        this.reference=reference;
    }

    public String getCustId() {
        return custId;
    }

    public String getArticle() {
        return article;
    }

    /**
     * Returns null unless setDisc was called, since the constructor never assigns disc.
     */
    public String getDisc() {
        return disc;
    }

    public String getSub_code() {
        return sub_code;
    }

    public String getSub_cat() {
        return sub_cat;
    }

    public String getBatch_code() {
        return batch_code;
    }

    public String getQty() {
        return qty;
    }

    public String getReason() {
        return reason;
    }

    public String getDealer_service() {
        return dealer_service;
    }

    public String getPro_status() {
        return pro_status;
    }

    public String getAccess_missing() {
        return access_missing;
    }

    public String getCust_refer() {
        return cust_refer;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * As with disc, job_num gets a value only from setJob_num.
     */
    public String getJob_num() {
        return job_num;
    }

    public String getCollected_dt() {
        return collected_dt;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Null until setSale_org runs, because no constructor argument feeds it.
     */
    public String getSale_org() {
        return sale_org;
    }

    public String getReference() {
        return reference;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setDisc(String disc) {
        this.disc = disc;
    }

    public void setSub_code(String sub_code) {
        this.sub_code = sub_code;
    }

    public void setSub_cat(String sub_cat) {
        this.sub_cat = sub_cat;
    }

    public void setBatch_code(String batch_code) {
        this.batch_code = batch_code;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setDealer_service(String dealer_service) {
        this.dealer_service = dealer_service;
    }

    public void setPro_status(String pro_status) {
        this.pro_status = pro_status;
    }

    public void setAccess_missing(String access_missing) {
        this.access_missing = access_missing;
    }

    public void setCust_refer(String cust_refer) {
        this.cust_refer = cust_refer;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    /**
     * This is one of the five setters that is the only way to fill its field.
     */
    public void setSale_org(String sale_org) {
        this.sale_org = sale_org;
    }

    public void setJob_num(String job_num) {
        this.job_num = job_num;
    }

    public void setCollected_dt(String collected_dt) {
        this.collected_dt = collected_dt;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * contact, email and reas_code are filled by the 16-argument constructor as well as by their
     * setters.
     */
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReas_code() {
        return reas_code;
    }

    public void setReas_code(String reas_code) {
        this.reas_code = reas_code;
    }
}
