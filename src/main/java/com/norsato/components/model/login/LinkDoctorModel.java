/*
 * Carries only the string response code of the link call; this class maps no other field of the
 * reply.
 */
package com.norsato.components.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of patientLinkDoctor.
 */
public class LinkDoctorModel {

    @SerializedName("responseCode")
    @Expose
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
