/*
 * Gson maps success, responseCode and response onto the annotated fields, each left null when the
 * reply omits it. @Expose matters only if the Gson instance excludes fields without it; the class
 * offers getters but no setters.
 */
package com.norsato;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of startHealthCheckup: the status envelope around the checkup payload.
 */
public class StartPatientHealthCheckupStatus {

    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("responseCode")
    private String responseCode;
    @Expose
    @SerializedName("response")
    private StartPatientHealthCheckupStatusResponse response;

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public StartPatientHealthCheckupStatusResponse getResponse() {
        return response;
    }
}
