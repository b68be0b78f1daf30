/*
 * Mirrors one element of the collection_data JSON array. Gson fills each private field by
 * reflection, matching the key named in its SerializedName annotation rather than the Java field
 * name. Data flows one way in normal use: Gson writes the fields while parsing, and callers then
 * read them through getters that return the stored reference or primitive with no conversion or
 * checks. The declared type of each field sets how strictly its key is read, so changing a type
 * changes which payloads parse at all.
 */
package com.talbezo.customer.model.service;

import com.google.gson.annotations.SerializedName;

/**
 * There is no explicit constructor, so Gson builds instances through the implicit no-argument one.
 * Any field whose key is absent from the JSON keeps its Java default: null for references, 0 for
 * int and false for boolean.
 */
public class CollectionDatum {

    /**
     * The rating and delivered_end_customer keys bind the same way as the m-prefixed fields. The
     * missing prefix changes nothing because Gson matches on the annotation value, not the field
     * name.
     */
    @SerializedName("rating")
    private String rating;

    @SerializedName("delivered_end_customer")
    private String deliveredEndCustomer;

    /**
     * Gson's String adapter also accepts a JSON number or boolean here and stores its text, so 1
     * sent instead of "1" still parses. A JSON object or array in any String field makes the whole
     * parse fail with JsonSyntaxException.
     */
    @SerializedName("access_missing")
    private String mAccessMissing;
    /**
     * Object fields take any JSON value: Gson stores a string as String, a number as Double, an
     * object as a map and an array as a list. A JSON null or an absent key leaves null.
     */
    @SerializedName("activity")
    private Object mActivity;
    @SerializedName("approved_admin_id")
    private Object mApprovedAdminId;
    @SerializedName("approved_date_time")
    private Object mApprovedDateTime;
    @SerializedName("article")
    private String mArticle;
    @SerializedName("assign_dt")
    private Object mAssignDt;
    @SerializedName("batch_code")
    private String mBatchCode;
    @SerializedName("cause")
    private Object mCause;
    /**
     * Date values such as this stay raw text, and nothing in the class parses them. Their format
     * and time zone are whatever the server sent, so any ordering or comparison needs them parsed
     * first.
     */
    @SerializedName("collected_dt")
    private String mCollectedDt;
    @SerializedName("collected_from_tech_date")
    private Object mCollectedFromTechDate;
    @SerializedName("company_id")
    private String mCompanyId;
    @SerializedName("contact")
    private String mContact;
    @SerializedName("country")
    private Object mCountry;
    @SerializedName("cust_created_dt")
    private String mCustCreatedDt;

    /**
     * This field sits apart from the other delivered_end_customer key, but declaration position
     * has no effect on how Gson binds it.
     */
    @SerializedName("delivered_end_customer_date")
    private String deliveredEndCustomerDate;

    @SerializedName("cust_refer")
    private String mCustRefer;
    @SerializedName("customerID")
    private String mCustomerID;
    @SerializedName("dealer_service")
    private String mDealerService;
    @SerializedName("delivered_date")
    private Object mDeliveredDate;
    @SerializedName("disc")
    private String mDisc;
    /**
     * Primitive int fields read a JSON number or a quoted numeric string such as "42", which Gson
     * converts to 42. A non-numeric string like "abc" makes the whole parse fail. A JSON null or
     * an absent key leaves 0, which cannot be told apart from a real 0.
     */
    @SerializedName("empId")
    private int mEmpId;
    @SerializedName("empid_collected_from_tech")
    private int mEmpidCollectedFromTech;
    /**
     * Unlike the two int employee keys above, this one is a String, so empty or non-numeric values
     * parse without error.
     */
    @SerializedName("empid_delivered")
    private String mEmpidDelivered;
    @SerializedName("end_cust_name")
    private String mEndCustName;
    @SerializedName("grv_repl_req_date")
    private String mGrvReplReqDate;
    @SerializedName("grv_status")
    private Object mGrvStatus;
    /**
     * The id is held as text. The class does not override equals or hashCode, so two instances
     * carrying the same id are still distinct entries in sets and maps.
     */
    @SerializedName("id")
    private String mId;
    @SerializedName("job_num")
    private String mJobNum;
    @SerializedName("mail_id")
    private String mMailId;
    @SerializedName("pro_status")
    private String mProStatus;
    /**
     * Quantity and service charge are kept as strings, so arithmetic needs an explicit parse
     * first. Integer.parseInt gives 3 for "3" but throws NumberFormatException for "" or null.
     */
    @SerializedName("qty")
    private String mQty;
    @SerializedName("reason")
    private String mReason;
    @SerializedName("reject")
    private String mReject;
    @SerializedName("remarks")
    private String mRemarks;
    @SerializedName("repaired_dt")
    private String mRepairedDt;
    @SerializedName("route_id")
    private String mRouteId;
    @SerializedName("service_charge")
    private String mServiceCharge;
    @SerializedName("sp_pending_dt")
    private Object mSpPendingDt;
    @SerializedName("sp_pending_remarks")
    private Object mSpPendingRemarks;
    @SerializedName("sub_cat")
    private String mSubCat;
    @SerializedName("sub_code")
    private String mSubCode;
    /**
     * tech_collected, tech_completed and tech_repaired follow the same null-to-0 rule as empId, so
     * a missing key reads as 0 through the getters.
     */
    @SerializedName("tech_collected")
    private int mTechCollected;
    @SerializedName("tech_collected_dt")
    private Object mTechCollectedDt;
    @SerializedName("tech_completed")
    private int mTechCompleted;
    @SerializedName("tech_id")
    private String mTechId;
    @SerializedName("tech_remarks")
    private Object mTechRemarks;
    @SerializedName("tech_repaired")
    private int mTechRepaired;
    @SerializedName("testing")
    private String mTesting;
    @SerializedName("warranty")
    private String mWarranty;
    /**
     * Without SerializedName, Gson uses the field name itself as the key. When no isDetailsVisible
     * key arrives it stays false, and because it is not transient Gson also writes it out when
     * serializing.
     */
    private boolean isDetailsVisible;

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getDeliveredEndCustomer() {
        return deliveredEndCustomer;
    }

    public void setDeliveredEndCustomer(String deliveredEndCustomer) {
        this.deliveredEndCustomer = deliveredEndCustomer;
    }

    public String getDeliveredEndCustomerDate() {
        return deliveredEndCustomerDate;
    }

    public void setDeliveredEndCustomerDate(String deliveredEndCustomerDate) {
        this.deliveredEndCustomerDate = deliveredEndCustomerDate;
    }

    public String getAccessMissing() {
        return mAccessMissing;
    }

    public void setAccessMissing(String mAccessMissing) {
        this.mAccessMissing = mAccessMissing;
    }

    /**
     * Returns whatever runtime type Gson chose, or null. Casting it to String throws
     * ClassCastException when the server sent a number or an object, so check the type first.
     */
    public Object getActivity() {
        return mActivity;
    }

    public void setActivity(Object mActivity) {
        this.mActivity = mActivity;
    }

    public Object getApprovedAdminId() {
        return mApprovedAdminId;
    }

    public void setApprovedAdminId(Object mApprovedAdminId) {
        this.mApprovedAdminId = mApprovedAdminId;
    }

    public Object getApprovedDateTime() {
        return mApprovedDateTime;
    }

    public void setApprovedDateTime(Object mApprovedDateTime) {
        this.mApprovedDateTime = mApprovedDateTime;
    }

    public String getArticle() {
        return mArticle;
    }

    public void setArticle(String mArticle) {
        this.mArticle = mArticle;
    }

    public Object getAssignDt() {
        return mAssignDt;
    }

    public void setAssignDt(Object mAssignDt) {
        this.mAssignDt = mAssignDt;
    }

    public String getBatchCode() {
        return mBatchCode;
    }

    public void setBatchCode(String mBatchCode) {
        this.mBatchCode = mBatchCode;
    }

    public Object getCause() {
        return mCause;
    }

    public void setCause(Object mCause) {
        this.mCause = mCause;
    }

    public String getCollectedDt() {
        return mCollectedDt;
    }

    public void setCollectedDt(String mCollectedDt) {
        this.mCollectedDt = mCollectedDt;
    }

    public Object getCollectedFromTechDate() {
        return mCollectedFromTechDate;
    }

    public void setCollectedFromTechDate(Object mCollectedFromTechDate) {
        this.mCollectedFromTechDate = mCollectedFromTechDate;
    }

    public String getCompanyId() {
        return mCompanyId;
    }

    public void setCompanyId(String mCompanyId) {
        this.mCompanyId = mCompanyId;
    }

    public String getContact() {
        return mContact;
    }

    public void setContact(String mContact) {
        this.mContact = mContact;
    }

    public Object getCountry() {
        return mCountry;
    }

    public void setCountry(Object mCountry) {
        this.mCountry = mCountry;
    }

    public String getCustCreatedDt() {
        return mCustCreatedDt;
    }

    public void setCustCreatedDt(String mCustCreatedDt) {
        this.mCustCreatedDt = mCustCreatedDt;
    }

    public String getCustRefer() {
        return mCustRefer;
    }

    public void setCustRefer(String mCustRefer) {
        this.mCustRefer = mCustRefer;
    }

    public String getCustomerID() {
        return mCustomerID;
    }

    public void setCustomerID(String mCustomerID) {
        this.mCustomerID = mCustomerID;
    }

    public String getDealerService() {
        return mDealerService;
    }

    public void setDealerService(String mDealerService) {
        this.mDealerService = mDealerService;
    }

    public Object getDeliveredDate() {
        return mDeliveredDate;
    }

    public void setDeliveredDate(Object mDeliveredDate) {
        this.mDeliveredDate = mDeliveredDate;
    }

    public String getDisc() {
        return mDisc;
    }

    public void setDisc(String mDisc) {
        this.mDisc = mDisc;
    }

    /**
     * Returns 0 both for an absent key and for an explicit 0 in the payload.
     */
    public int getEmpId() {
        return mEmpId;
    }

    public void setEmpId(int mEmpId) {
        this.mEmpId = mEmpId;
    }

    public int getEmpidCollectedFromTech() {
        return mEmpidCollectedFromTech;
    }

    public void setEmpidCollectedFromTech(int mEmpidCollectedFromTech) {
        this.mEmpidCollectedFromTech = mEmpidCollectedFromTech;
    }

    public String getEmpidDelivered() {
        return mEmpidDelivered;
    }

    public void setEmpidDelivered(String mEmpidDelivered) {
        this.mEmpidDelivered = mEmpidDelivered;
    }

    public String getEndCustName() {
        return mEndCustName;
    }

    public void setEndCustName(String mEndCustName) {
        this.mEndCustName = mEndCustName;
    }

    public String getGrvReplReqDate() {
        return mGrvReplReqDate;
    }

    public void setGrvReplReqDate(String mGrvReplReqDate) {
        this.mGrvReplReqDate = mGrvReplReqDate;
    }

    public Object getGrvStatus() {
        return mGrvStatus;
    }

    public void setGrvStatus(Object mGrvStatus) {
        this.mGrvStatus = mGrvStatus;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getJobNum() {
        return mJobNum;
    }

    public void setJobNum(String mJobNum) {
        this.mJobNum = mJobNum;
    }

    public String getMailId() {
        return mMailId;
    }

    public void setMailId(String mMailId) {
        this.mMailId = mMailId;
    }

    public String getProStatus() {
        return mProStatus;
    }

    public void setProStatus(String mProStatus) {
        this.mProStatus = mProStatus;
    }

    public String getQty() {
        return mQty;
    }

    public void setQty(String mQty) {
        this.mQty = mQty;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String mReason) {
        this.mReason = mReason;
    }

    public String getReject() {
        return mReject;
    }

    public void setReject(String mReject) {
        this.mReject = mReject;
    }

    public String getRemarks() {
        return mRemarks;
    }

    public void setRemarks(String mRemarks) {
        this.mRemarks = mRemarks;
    }

    public String getRepairedDt() {
        return mRepairedDt;
    }

    public void setRepairedDt(String mRepairedDt) {
        this.mRepairedDt = mRepairedDt;
    }

    public String getRouteId() {
        return mRouteId;
    }

    public void setRouteId(String mRouteId) {
        this.mRouteId = mRouteId;
    }

    public String getServiceCharge() {
        return mServiceCharge;
    }

    public void setServiceCharge(String mServiceCharge) {
        this.mServiceCharge = mServiceCharge;
    }

    public Object getSpPendingDt() {
        return mSpPendingDt;
    }

    public void setSpPendingDt(Object mSpPendingDt) {
        this.mSpPendingDt = mSpPendingDt;
    }

    public Object getSpPendingRemarks() {
        return mSpPendingRemarks;
    }

    public void setSpPendingRemarks(Object mSpPendingRemarks) {
        this.mSpPendingRemarks = mSpPendingRemarks;
    }

    public String getSubCat() {
        return mSubCat;
    }

    public void setSubCat(String mSubCat) {
        this.mSubCat = mSubCat;
    }

    public String getSubCode() {
        return mSubCode;
    }

    public void setSubCode(String mSubCode) {
        this.mSubCode = mSubCode;
    }

    public int getTechCollected() {
        return mTechCollected;
    }

    public void setTechCollected(int mTechCollected) {
        this.mTechCollected = mTechCollected;
    }

    public Object getTechCollectedDt() {
        return mTechCollectedDt;
    }

    public void setTechCollectedDt(Object mTechCollectedDt) {
        this.mTechCollectedDt = mTechCollectedDt;
    }

    public int getTechCompleted() {
        return mTechCompleted;
    }

    public void setTechCompleted(int mTechCompleted) {
        this.mTechCompleted = mTechCompleted;
    }

    public String getTechId() {
        return mTechId;
    }

    public void setTechId(String mTechId) {
        this.mTechId = mTechId;
    }

    public Object getTechRemarks() {
        return mTechRemarks;
    }

    public void setTechRemarks(Object mTechRemarks) {
        this.mTechRemarks = mTechRemarks;
    }

    public int getTechRepaired() {
        return mTechRepaired;
    }

    public void setTechRepaired(int mTechRepaired) {
        this.mTechRepaired = mTechRepaired;
    }

    public String getTesting() {
        return mTesting;
    }

    public void setTesting(String mTesting) {
        this.mTesting = mTesting;
    }

    public String getWarranty() {
        return mWarranty;
    }

    public void setWarranty(String mWarranty) {
        this.mWarranty = mWarranty;
    }
    /**
     * This flag is the only state Gson does not normally supply. It persists on the instance
     * between calls, while a newly parsed copy of the same record starts at false.
     */
    public void setDetailsVisible(boolean isDetailsVisible) {
        this.isDetailsVisible = isDetailsVisible;
    }
    public boolean isDetailsVisible() {
        return isDetailsVisible;
    }
    /**
     * Although declared after the accessors, this field is bound like every other annotated field,
     * because Gson reflects over all declared fields regardless of order.
     */
    @SerializedName("ticket_indication")
    private String ticket_indication;

    /**
     * The accessors keep the field's underscore, unlike the camel-case ones above, so callers must
     * use exactly getTicket_indication and setTicket_indication.
     */
    public String getTicket_indication() {
        return ticket_indication;
    }

    public void setTicket_indication(String ticket_indication) {
        this.ticket_indication = ticket_indication;
    }

}
