/*
 * Maps one clinic membership: the clinic id and code, the doctor id, and the consulting doctor id
 * read from the snake_case consulting_doctor key. It is Serializable and has only Integer and
 * String fields, so it can be stored in a Bundle or Intent as it is.
 */
package com.norsato.components.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One clinic the user is registered with.
 */
public class Allclinic implements Serializable {

    @SerializedName("clinicId")
    @Expose
    private Integer clinicId;
    @SerializedName("clinicCode")
    @Expose
    private String clinicCode;
    @SerializedName("doctorId")
    @Expose
    private Integer doctorId;
    @SerializedName("consulting_doctor")
    @Expose
    private Integer consulting_doctor;

    public Integer getClinicId() {
        return clinicId;
    }

    public String getClinicCode() {
        return clinicCode;
    }

    public Integer getDoctorId() {
        return doctorId;
    }

    public Integer getConsulting_doctor() {
        return consulting_doctor;
    }
}
