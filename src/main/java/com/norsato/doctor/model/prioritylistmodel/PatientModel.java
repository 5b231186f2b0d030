/*
 * Gson target for a JSON object holding a totalCount and a patients array. Unlike the other model
 * classes here, it is not Parcelable.
 */
package com.norsato.doctor.model.prioritylistmodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientModel {

    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    /**
     * Stays null, not an empty list, when the JSON has no patients key, so callers must null-check
     * before iterating.
     */
    @SerializedName("patients")
    @Expose
    private List<PatientListPriority> patients = null;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<PatientListPriority> getPatients() {
        return patients;
    }

    public void setPatients(List<PatientListPriority> patients) {
        this.patients = patients;
    }

}
