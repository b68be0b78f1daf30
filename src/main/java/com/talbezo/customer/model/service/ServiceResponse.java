/*
 * Wraps the whole reply body. Gson fills the two lists, the message and the status from their JSON
 * keys, and each collection_data entry becomes a CollectionDatum.
 */
package com.talbezo.customer.model.service;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServiceResponse {

    @SerializedName("arrDriver")
    private List<ArrDriver> mArrDriver;
    @SerializedName("collection_data")
    private List<CollectionDatum> mCollectionData;
    @SerializedName("message")
    private String mMessage;
    /**
     * Because status is a boxed Long, an absent or null status yields null rather than 0, and
     * unboxing it throws NullPointerException.
     */
    @SerializedName("status")
    private Long mStatus;

    public List<ArrDriver> getArrDriver() {
        return mArrDriver;
    }

    public void setArrDriver(List<ArrDriver> mArrDriver) {
        this.mArrDriver = mArrDriver;
    }

    /**
     * A missing collection_data key yields null, not an empty list, so check for null before
     * iterating.
     */
    public List<CollectionDatum> getCollectionData() {
        return mCollectionData;
    }

    public void setCollectionData(List<CollectionDatum> mCollectionData) {
        this.mCollectionData = mCollectionData;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Long getStatus() {
        return mStatus;
    }

    public void setStatus(Long mStatus) {
        this.mStatus = mStatus;
    }

}
