/*
 * Gson model pairing a string id with its display text; both stay null when the reply omits their
 * key.
 */
package com.talbezo.customer.model.job_feedback;

import com.google.gson.annotations.SerializedName;

/**
 * One selectable reason or feedback type.
 */
public class Feedback {

    @SerializedName("id")
    private String id;
    @SerializedName("feedback")
    private String feedback;

    public String getId() {
        return id;
    }

    public String getFeedback() {
        return feedback;
    }
}
