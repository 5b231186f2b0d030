/*
 * Gson fills the three fields from the JSON keys named in @SerializedName, and a key the reply
 * lacks leaves its field null. success and responseCode are strings, so a JSON number such as 200
 * arrives as the text "200".
 */
package com.norsato;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getPatientHealthCheckup: the status envelope around the checkup payload.
 */
public class GetPatientHealthCheckupStatus {

    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("responseCode")
    private String responseCode;
    @Expose
    @SerializedName("response")
    private GetPatientHealthCheckupStatusResponse response;

    public String getSuccess() {
        return success;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public GetPatientHealthCheckupStatusResponse getResponse() {
        return response;
    }
}
