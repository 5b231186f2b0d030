/*
 * Gson maps imagePath and a nested ImageResponse that holds path and date. Either one is null when
 * its key is missing from the reply.
 */
package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of uplLoadFireBaseImage: where the uploaded picture is stored.
 */
public class FirebaseImage {

    @SerializedName("imagePath")
    @Expose
    private String imagePath;
    @SerializedName("response")
    @Expose
    private ImageResponse response;

    public String getImagePath() {
        return imagePath;
    }

    public ImageResponse getResponse() {
        return response;
    }
}
