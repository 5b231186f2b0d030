package com.norsato.doctor.model.cliniclisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One clinic of the doctor's clinic list, with the doctor's id there; ids are kept as text because
 * they are stored as preferences.
 */
public class ClinicListingResponse {

    @SerializedName("clinicId")
    @Expose
    private String clinicId;
    @SerializedName("clinicName")
    @Expose
    private String clinicName;
    @SerializedName("doctorId")
    @Expose
    private String doctorId;

    public String getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getDoctorId() {
        return doctorId;
    }
}
