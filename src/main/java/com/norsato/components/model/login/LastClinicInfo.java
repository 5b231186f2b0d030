/*
 * Maps the last used clinic by id, code and consulting doctor, read from the consulting_doctor
 * key; it is Serializable so it can travel in a Bundle, and each field stays null when its key is
 * absent.
 */
package com.norsato.components.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The clinic the user used last.
 */
public class LastClinicInfo implements Serializable {

    @SerializedName("clinicId")
    @Expose
    private Integer clinicId;
    @SerializedName("clinicCode")
    @Expose
    private String clinicCode;
    @SerializedName("consulting_doctor")
    @Expose
    private Integer consulting_doctor;

    public Integer getClinicId() {
        return clinicId;
    }

    public String getClinicCode() {
        return clinicCode;
    }

    public Integer getConsulting_doctor() {
        return consulting_doctor;
    }
}
