/*
 * Carries one rating record, bound by Gson from the keys named in the annotations, with plain
 * getters and setters and no logic of its own. The fields carry an m prefix that the accessor
 * names drop. Unlike the my_orders DataItem, it does not implement Serializable.
 */
package com.talbezo.customer.model.job_feedback;

import com.google.gson.annotations.SerializedName;

public class RatingDatum {

    @SerializedName("app_feedback_type")
    private String mAppFeedbackType;
    /**
     * Typed as Object, so Gson picks the runtime type from the JSON value. A string becomes a
     * String, a number a Double and an object a map, while JSON null stays null. Callers must
     * check the type before casting.
     */
    @SerializedName("close_date")
    private Object mCloseDate;
    @SerializedName("close_remark")
    private Object mCloseRemark;
    @SerializedName("collection_id")
    private String mCollectionId;
    @SerializedName("created_at")
    private String mCreatedAt;
    @SerializedName("customer_id")
    private String mCustomerId;
    @SerializedName("device")
    private String mDevice;
    @SerializedName("feedback_id")
    private String mFeedbackId;
    @SerializedName("id")
    private String mId;
    /**
     * The closed state and the rating both arrive as Strings. Comparing them needs the exact text
     * that was sent, and a numeric rating must be parsed first, for example "4" becomes 4 through
     * Integer.parseInt.
     */
    @SerializedName("is_closed")
    private String mIsClosed;
    @SerializedName("rating")
    private String mRating;
    @SerializedName("suggestion")
    private String mSuggestion;
    @SerializedName("type")
    private String mType;
    @SerializedName("updated_at")
    private String mUpdatedAt;

    public String getAppFeedbackType() {
        return mAppFeedbackType;
    }

    public void setAppFeedbackType(String appFeedbackType) {
        mAppFeedbackType = appFeedbackType;
    }

    /**
     * Returns whatever object Gson built for close_date, not a date type.
     */
    public Object getCloseDate() {
        return mCloseDate;
    }

    public void setCloseDate(Object closeDate) {
        mCloseDate = closeDate;
    }

    /**
     * Same untyped handling as the close date: the caller gets the object Gson produced, or null.
     */
    public Object getCloseRemark() {
        return mCloseRemark;
    }

    public void setCloseRemark(Object closeRemark) {
        mCloseRemark = closeRemark;
    }

    public String getCollectionId() {
        return mCollectionId;
    }

    public void setCollectionId(String collectionId) {
        mCollectionId = collectionId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        mCreatedAt = createdAt;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public void setCustomerId(String customerId) {
        mCustomerId = customerId;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        mDevice = device;
    }

    public String getFeedbackId() {
        return mFeedbackId;
    }

    public void setFeedbackId(String feedbackId) {
        mFeedbackId = feedbackId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getIsClosed() {
        return mIsClosed;
    }

    public void setIsClosed(String isClosed) {
        mIsClosed = isClosed;
    }

    public String getRating() {
        return mRating;
    }

    public void setRating(String rating) {
        mRating = rating;
    }

    public String getSuggestion() {
        return mSuggestion;
    }

    public void setSuggestion(String suggestion) {
        mSuggestion = suggestion;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        mUpdatedAt = updatedAt;
    }

}
