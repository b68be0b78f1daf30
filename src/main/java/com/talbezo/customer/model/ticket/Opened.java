/*
 * Gson fills one ticket row from the reply's snake_case keys; every field stays a String, rating
 * and both dates included, so callers parse them themselves, and any key the reply lacks reads
 * back as null.
 */
package com.talbezo.customer.model.ticket;

import com.google.gson.annotations.SerializedName;

/**
 * One ticket, open or closed. Dates are "yyyy-MM-dd HH:mm:ss".
 */
public class Opened {

    @SerializedName("id")
    private String id;
    @SerializedName("article")
    private String article;
    @SerializedName("article_description")
    private String articleDescription;
    @SerializedName("job_number")
    private String jobNumber;
    @SerializedName("suggestion")
    private String suggestion;
    @SerializedName("close_reason")
    private String mCloseReason;
    @SerializedName("close_remark")
    private String closeRemark;
    @SerializedName("rating")
    private String rating;
    /**
     * Both dates stay raw text, and nothing in this class parses or checks their format.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("close_date")
    private String closeDate;
    @SerializedName("feedback")
    private String mFeedback;

    public String getId() {
        return id;
    }

    public String getArticle() {
        return article;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getmCloseReason() {
        return mCloseReason;
    }

    public String getCloseRemark() {
        return closeRemark;
    }

    public String getRating() {
        return rating;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public String getmFeedback() {
        return mFeedback;
    }
}
