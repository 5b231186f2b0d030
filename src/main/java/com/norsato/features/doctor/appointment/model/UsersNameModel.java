package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply with the patients that match a name or phone search.
 */
public class UsersNameModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private List<Response> response;

    public String getSuccess() {
        return success;
    }

    public List<Response> getResponse() {
        return response;
    }
}
