/*
 * Callback that submits a rating, feedback and remarks for one CollectionDatum, passing along the
 * dialog they came from.
 */
package com.talbezo.customer.interfaces;

import com.talbezo.customer.custom.CustomRatingDialog;
import com.talbezo.customer.model.service.CollectionDatum;

public interface OnAddFeedbackListener {
    void addFeedback(CollectionDatum datum, String rating, String feedback, String remarks, CustomRatingDialog dialog);
}
