package com.norsato.components.model.register;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The common reply of many calls: a code and a message.
 */
public class UploadImage {

    @SerializedName("responseCode")
    @Expose
    private Integer responseCode;
    @SerializedName("response")
    @Expose
    private String response;

    public Integer getResponseCode() {
        return responseCode;
    }

    public String getResponse() {
        return response;
    }
}
