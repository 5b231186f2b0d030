/*
 * Maps the last clinic of a social account; unlike the login LastClinicInfo it reads the camelCase
 * consultingDoctor key and is not Serializable, so it cannot be put into a Bundle as it is.
 */
package com.norsato.components.model.login.ndfacebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The clinic a social account used last.
 */
public class LastClinicInfo {

    @SerializedName("clinicId")
    @Expose
    private Integer clinicId;
    @SerializedName("clinicCode")
    @Expose
    private String clinicCode;
    @SerializedName("consultingDoctor")
    @Expose
    private Integer consultingDoctor;

    public Integer getClinicId() {
        return clinicId;
    }

    public String getClinicCode() {
        return clinicCode;
    }

    public Integer getConsultingDoctor() {
        return consultingDoctor;
    }
}
