/*
 * Groups, under one processDate, the AllQuick and AllPrecise records that Gson builds from the
 * "allQuick" and "allPrecise" JSON arrays; PatientDetailBaseModel receives a list of these from
 * the API.
 */
package com.norsato.doctor.model.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PatientDetailListModel {

    @SerializedName("processDate")
    @Expose
    private String processDate;
    /**
     * Both lists stay null when their key is absent or null, while an empty JSON array gives an
     * empty list, so callers must check for null before iterating.
     */
    @SerializedName("allQuick")
    @Expose
    private List<AllQuick> allQuick = null;
    @SerializedName("allPrecise")
    @Expose
    private List<AllPrecise> allPrecise = null;


    public String getProcessDate() {
        return processDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public List<AllQuick> getAllQuick() {
        return allQuick;
    }

    public void setAllQuick(List<AllQuick> allQuick) {
        this.allQuick = allQuick;
    }

    public List<AllPrecise> getAllPrecise() {
        return allPrecise;
    }

    public void setAllPrecise(List<AllPrecise> allPrecise) {
        this.allPrecise = allPrecise;
    }
}
