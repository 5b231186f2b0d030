/*
 * One element of UsersNameModel's response list, filled by Gson from numId, name and phoneNumber.
 * All three are Strings and stay null when their key is missing.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One patient found by a name or phone search.
 */
public class Response {

    @SerializedName("numId")
    @Expose
    private String numId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;

    public String getNumId() {
        return numId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
