/*
 * Holds one record bound by Gson. Each private field is filled from the JSON key named in its
 * @SerializedName annotation, and the getters and setters only read or replace that field, with no
 * checks or conversion. Every value is kept as a String, including the coordinates and the
 * permission and order type entries, so any parsing is left to the caller. The class is
 * Serializable, and because all of its fields are Strings, a whole record can pass through Java
 * serialization. toString shows only some of the fields.
 */
package com.talbezo.customer.model.executive;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExecutiveDataResponse implements Serializable {

    @SerializedName("area")
    private String area;
    @SerializedName("customer_group")
    private String customerGroup;
    /**
     * The key and the field are both spelled lattitude. The annotation value must match the JSON
     * key exactly, or Gson leaves this field null.
     */
    @SerializedName("lattitude")
    private String lattitude;
    @SerializedName("executive_code")
    private String executiveCode;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("corporate_group")
    private String corporateGroup;
    @SerializedName("company_code")
    private String companyCode;
    @SerializedName("executive_name")
    private String executiveName;
    @SerializedName("customer_name")
    private String customerName;
    @SerializedName("customer_code")
    private String customerCode;
    /**
     * Like lattitude, this is a String. A caller that needs a number must parse it:
     * Double.parseDouble("12.5") gives 12.5, while null or non-numeric text fails to parse.
     */
    @SerializedName("longitude")
    private String longitude;
    /**
     * Both price permission values are stored exactly as received. Nothing in this class reads or
     * compares them.
     */
    @SerializedName("price_permission_customer")
    private String pricePermissionCustomer;
    @SerializedName("price_permission_company")
    private String pricePermissionCompany;
    @SerializedName("logo")
    private String logo;
    /**
     * The two order type entries are also raw text, so any test on them depends on the exact
     * string the JSON sent.
     */
    @SerializedName("order_type_liq")
    private String orderTypeLiq;
    @SerializedName("order_type_normal")
    private String orderTypeNormal;

    public String getPricePermissionCustomer() {
        return pricePermissionCustomer;
    }

    public void setPricePermissionCustomer(String pricePermissionCustomer) {
        this.pricePermissionCustomer = pricePermissionCustomer;
    }

    public String getPricePermissionCompany() {
        return pricePermissionCompany;
    }

    public void setPricePermissionCompany(String pricePermissionCompany) {
        this.pricePermissionCompany = pricePermissionCompany;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOrderTypeLiq() {
        return orderTypeLiq;
    }

    public void setOrderTypeLiq(String orderTypeLiq) {
        this.orderTypeLiq = orderTypeLiq;
    }

    public String getOrderTypeNormal() {
        return orderTypeNormal;
    }

    public void setOrderTypeNormal(String orderTypeNormal) {
        this.orderTypeNormal = orderTypeNormal;
    }

    public void setArea(String area){
        this.area = area;
    }

    public String getArea(){
        return area;
    }

    public void setCustomerGroup(String customerGroup){
        this.customerGroup = customerGroup;
    }

    public String getCustomerGroup(){
        return customerGroup;
    }

    public void setLattitude(String lattitude){
        this.lattitude = lattitude;
    }

    public String getLattitude(){
        return lattitude;
    }

    public void setExecutiveCode(String executiveCode){
        this.executiveCode = executiveCode;
    }

    public String getExecutiveCode(){
        return executiveCode;
    }

    public void setCompanyName(String companyName){
        this.companyName = companyName;
    }

    public String getCompanyName(){
        return companyName;
    }

    public void setCorporateGroup(String corporateGroup){
        this.corporateGroup = corporateGroup;
    }

    public String getCorporateGroup(){
        return corporateGroup;
    }

    public void setCompanyCode(String companyCode){
        this.companyCode = companyCode;
    }

    public String getCompanyCode(){
        return companyCode;
    }

    public void setExecutiveName(String executiveName){
        this.executiveName = executiveName;
    }

    public String getExecutiveName(){
        return executiveName;
    }

    public void setCustomerName(String customerName){
        this.customerName = customerName;
    }

    public String getCustomerName(){
        return customerName;
    }

    public void setCustomerCode(String customerCode){
        this.customerCode = customerCode;
    }

    public String getCustomerCode(){
        return customerCode;
    }

    public void setLongitude(String longitude){
        this.longitude = longitude;
    }

    public String getLongitude(){
        return longitude;
    }

    /**
     * Prints only the eleven fields from area through longitude, each labelled with its JSON key.
     * Both price permissions, logo and both order types are left out, so two records that differ
     * only in those fields print the same. A null field prints as null inside the quotes.
     */
    @Override
    public String toString(){
        return
                "ExecutiveDataResponse{" +
                        "area = '" + area + '\'' +
                        ",customer_group = '" + customerGroup + '\'' +
                        ",lattitude = '" + lattitude + '\'' +
                        ",executive_code = '" + executiveCode + '\'' +
                        ",company_name = '" + companyName + '\'' +
                        ",corporate_group = '" + corporateGroup + '\'' +
                        ",company_code = '" + companyCode + '\'' +
                        ",executive_name = '" + executiveName + '\'' +
                        ",customer_name = '" + customerName + '\'' +
                        ",customer_code = '" + customerCode + '\'' +
                        ",longitude = '" + longitude + '\'' +
                        "}";
    }
}
