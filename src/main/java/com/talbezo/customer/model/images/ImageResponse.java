package com.talbezo.customer.model.images;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Reply of the bulk image call; status 200 is found.
 */
public class ImageResponse {

    @SerializedName("status")
    private int status;
    @SerializedName("imagesList")
    private List<String> imagesList;

    public int getStatus() {
        return status;
    }

    public List<String> getImagesList() {
        return imagesList;
    }
}
