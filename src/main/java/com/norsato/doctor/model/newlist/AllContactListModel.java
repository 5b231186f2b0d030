/*
 * Gson-mapped response envelope for a contact list: a success flag kept as text, an error code,
 * and the list of Patient entries found under the JSON key "data".
 */
package com.norsato.doctor.model.newlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllContactListModel {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private List<Patient> patients;
    @SerializedName("errorCode")
    @Expose
    private Integer errorCode;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<Patient> getPatients() {
        return patients;
    }

    /**
     * Sets the same list that getPatients returns; Gson fills the field directly and does not call
     * this when parsing.
     */
    public void setpatients(List<Patient> data) {
        this.patients = data;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}
