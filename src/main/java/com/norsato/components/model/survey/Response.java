/*
 * Holds a survey answer read from JSON as three strings. Each @SerializedName value is copied
 * exactly from the JSON key, spelling included, so renaming a Java field keeps the mapping but
 * editing an annotation value breaks it.
 */
package com.norsato.components.model.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    /**
     * Gson reads and writes the key "serveryDone" exactly as spelled here.
     */
    @SerializedName("serveryDone")
    @Expose
    private String serveryDone;
    @SerializedName("skinType")
    @Expose
    private String skinType;
    @SerializedName("skinSesitivityType")
    @Expose
    private String skinSesitivityType;

    public String getServeryDone() {
        return serveryDone;
    }

    public void setServeryDone(String serveryDone) {
        this.serveryDone = serveryDone;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public String getSkinSesitivityType() {
        return skinSesitivityType;
    }

    public void setSkinSesitivityType(String skinSesitivityType) {
        this.skinSesitivityType = skinSesitivityType;
    }

}
