/*
 * Represents one order summary row, bound by Gson from the JSON keys in the annotations. The
 * getters and setters store and return each String unchanged. The class implements Serializable,
 * and since every field is a String, the object can be written and restored whole by Java
 * serialization. Its simple name is shared with the order_details DataItem, so code that uses both
 * must qualify one of them.
 */
package com.talbezo.customer.model.my_orders;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DataItem implements Serializable {

    /**
     * The order status is kept as raw text. No method here maps it to a fixed set of states.
     */
    @SerializedName("order_status")
    private String orderStatus;
    @SerializedName("executive_id")
    private String executiveId;
    @SerializedName("company_id")
    private String companyId;
    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("executive_name")
    private String executiveName;
    @SerializedName("id")
    private String id;
    @SerializedName("customer_id")
    private String customerId;
    /**
     * Both counts arrive as Strings, so they must be parsed before any arithmetic. "3" + "2"
     * concatenates to "32", and only Integer.parseInt on each gives 3 + 2 = 5.
     */
    @SerializedName("reject_count")
    private String rejectCount;
    @SerializedName("approved_count")
    private String approvedCount;
    /**
     * These permission keys are the same ones used in ExecutiveDataResponse, so the same JSON text
     * lands in both classes under matching field names.
     */
    @SerializedName("price_permission_customer")
    private String pricePermissionCustomer ;
    @SerializedName("price_permission_company")
    private String pricePermissionCompany ;

    public String getPricePermissionCompany() {
        return pricePermissionCompany;
    }

    public void setPricePermissionCompany(String pricePermissionCompany) {
        this.pricePermissionCompany = pricePermissionCompany;
    }

    public String getPricePermissionCustomer() {
        return pricePermissionCustomer;
    }

    public void setPricePermissionCustomer(String pricePermissionCustomer) {
        this.pricePermissionCustomer = pricePermissionCustomer;
    }

    public String getRejectCount() {
        return rejectCount;
    }

    public void setRejectCount(String rejectCount) {
        this.rejectCount = rejectCount;
    }

    public String getApprovedCount() {
        return approvedCount;
    }

    public void setApprovedCount(String approvedCount) {
        this.approvedCount = approvedCount;
    }

    public void setOrderStatus(String orderStatus){
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus(){
        return orderStatus;
    }

    public void setExecutiveId(String executiveId){
        this.executiveId = executiveId;
    }

    public String getExecutiveId(){
        return executiveId;
    }

    public void setCompanyId(String companyId){
        this.companyId = companyId;
    }

    public String getCompanyId(){
        return companyId;
    }

    public void setUpdatedAt(String updatedAt){
        this.updatedAt = updatedAt;
    }

    public String getUpdatedAt(){
        return updatedAt;
    }

    public void setCompanyName(String companyName){
        this.companyName = companyName;
    }

    public String getCompanyName(){
        return companyName;
    }

    public void setCreatedAt(String createdAt){
        this.createdAt = createdAt;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public void setExecutiveName(String executiveName){
        this.executiveName = executiveName;
    }

    public String getExecutiveName(){
        return executiveName;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setCustomerId(String customerId){
        this.customerId = customerId;
    }

    public String getCustomerId(){
        return customerId;
    }

    /**
     * Prints nine fields, order_status through customer_id, each labelled with its JSON key. The
     * two counts and the two price permissions are not included, so any output built from it will
     * not show them. A null field appears as null inside the quotes.
     */
    @Override
    public String toString(){
        return
                "DataItem{" +
                        "order_status = '" + orderStatus + '\'' +
                        ",executive_id = '" + executiveId + '\'' +
                        ",company_id = '" + companyId + '\'' +
                        ",updated_at = '" + updatedAt + '\'' +
                        ",company_name = '" + companyName + '\'' +
                        ",created_at = '" + createdAt + '\'' +
                        ",executive_name = '" + executiveName + '\'' +
                        ",id = '" + id + '\'' +
                        ",customer_id = '" + customerId + '\'' +
                        "}";
    }
}
