package com.norsato.components.model.consult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Stored path of an uploaded consult picture, with the date it belongs to.
 */
public class ImageResponse {

    @SerializedName("path")
    @Expose
    private String path;
    @SerializedName("date")
    @Expose
    private String date;

    public String getPath() {
        return path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
