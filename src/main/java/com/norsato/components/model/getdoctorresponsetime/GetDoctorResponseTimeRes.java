/*
 * Maps a reply made of a string response code and a nested GetDoctorResponseTimeData; Gson fills
 * both fields by their JSON keys and leaves either one null when its key is absent.
 */
package com.norsato.components.model.getdoctorresponsetime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getDoctorResponseTime.
 */
public class GetDoctorResponseTimeRes {

    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("response")
    @Expose
    private GetDoctorResponseTimeData response;

    public String getResponseCode() {
        return responseCode;
    }

    public GetDoctorResponseTimeData getResponse() {
        return response;
    }
}
