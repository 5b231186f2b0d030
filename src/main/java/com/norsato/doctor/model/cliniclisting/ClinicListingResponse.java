package com.norsato.doctor.model.cliniclisting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One clinic of the doctor's clinic list; the id is kept as text because it is stored as the
 * "filterScid" preference.
 */
public class ClinicListingResponse {

    @SerializedName("clinicId")
    @Expose
    private String clinicId;
    @SerializedName("clinicName")
    @Expose
    private String clinicName;

    public String getClinicId() {
        return clinicId;
    }

    public String getClinicName() {
        return clinicName;
    }
}
