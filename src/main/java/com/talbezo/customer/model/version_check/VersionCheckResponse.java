package com.talbezo.customer.model.version_check;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the version check: status 1 and the newest Android version published.
 */
public class VersionCheckResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("android_version")
    private String androidVersion;

    public int getStatus() {
        return status;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }
}
