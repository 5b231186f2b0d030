package com.norsato.features.consult.consultdetail.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Server reply when a consult is started, updated or its status is asked for.
 */
public class StartConsultPojo {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private StartConsultResponse response;

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public StartConsultResponse getResponse() {
        return response;
    }
}
