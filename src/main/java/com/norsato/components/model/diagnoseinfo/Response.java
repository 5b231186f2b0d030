/*
 * Pairs one DiagnoseInfo with a list of Category. Both have setters, so the object can be rebuilt
 * before the parent DiagnoseInfoModel is turned into JSON.
 */
package com.norsato.components.model.diagnoseinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Diagnosis info of a patient with the categories to choose from.
 */
public class Response {

    @SerializedName("diagnoseInfo")
    @Expose
    private DiagnoseInfo diagnoseInfo;
    /**
     * Null, not empty, when the key is absent, so check it before iterating.
     */
    @SerializedName("category")
    @Expose
    private List<Category> category = null;

    public DiagnoseInfo getDiagnoseInfo() {
        return diagnoseInfo;
    }

    public void setDiagnoseInfo(DiagnoseInfo diagnoseInfo) {
        this.diagnoseInfo = diagnoseInfo;
    }

    public List<Category> getCategory() {
        return category;
    }

    public void setCategory(List<Category> category) {
        this.category = category;
    }
}
