/*
 * Holds a reply that Gson fills from JSON: each field is mapped to the key named in its
 * annotation, and callers only read the values back through the getters.
 */
package com.norsato.doctor.model.cliniclisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of getDoctorClinic: the clinics the doctor works in.
 */
public class ClinicListing {

    @SerializedName("responseCode")
    @Expose
    private String responseCode;
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * This stays null when the reply has no "response" key, so getResponse can return null rather
     * than an empty list.
     */
    @SerializedName("response")
    @Expose
    private List<ClinicListingResponse> response = null;

    public String getResponseCode() {
        return responseCode;
    }

    public String getSuccess() {
        return success;
    }

    public List<ClinicListingResponse> getResponse() {
        return response;
    }
}
