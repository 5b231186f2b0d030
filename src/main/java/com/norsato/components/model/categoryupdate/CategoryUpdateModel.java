/*
 * Gson maps only responseCode, as a string, from this reply and ignores any other key in the JSON.
 */
package com.norsato.components.model.categoryupdate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateMedicalRecordCategory.
 */
public class CategoryUpdateModel {

    @SerializedName("responseCode")
    @Expose
    private String responseCode;

    public String getResponseCode() {
        return responseCode;
    }
}
