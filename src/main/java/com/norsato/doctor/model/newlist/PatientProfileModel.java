package com.norsato.doctor.model.newlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson reply of getUserProfileInfo: a success flag as text and the patient's profile.
 */
public class PatientProfileModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private PatientProfile response;

    public String getSuccess() {
        return success;
    }

    public PatientProfile getResponse() {
        return response;
    }
}
