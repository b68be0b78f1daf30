/*
 * Wraps one Gson-bound reply that holds a status flag, a message and two lists: Feedback items and
 * RatingDatum records. The accessors return and replace the same list references without copying
 * them, so changes a caller makes to a returned list are seen through this object.
 */
package com.talbezo.customer.model.job_feedback;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobFeedbackTypeResponse {

    @SerializedName("feedback")
    private List<Feedback> mFeedback;
    @SerializedName("message")
    private String mMessage;
    @SerializedName("rating_data")
    private List<RatingDatum> mRatingData;
    /**
     * This is a boxed Boolean, so a reply without the status key leaves it null. Unboxing that
     * null into a boolean throws NullPointerException.
     */
    @SerializedName("status")
    private Boolean mStatus;

    public List<Feedback> getFeedback() {
        return mFeedback;
    }

    public void setFeedback(List<Feedback> feedback) {
        mFeedback = feedback;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public List<RatingDatum> getRatingData() {
        return mRatingData;
    }

    public void setRatingData(List<RatingDatum> ratingData) {
        mRatingData = ratingData;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

}
