/*
 * Holds the body of a skin-type result as five strings bound by @SerializedName to JSON keys of
 * the same names. Every field is a plain string, so Gson fills it without conversion.
 */
package com.norsato.components.model.survey.calculateSkinType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {
    @SerializedName("skinType")
    @Expose
    private String skinType;
    @SerializedName("skinTypeDescription")
    @Expose
    private String skinTypeDescription;
    @SerializedName("skinTypeTip")
    @Expose
    private String skinTypeTip;
    /**
     * The level is a string, not a number; ordering or comparing levels needs parsing first.
     */
    @SerializedName("skinTypeLevel")
    @Expose
    private String skinTypeLevel;
    /**
     * The id stays a string as received, with no numeric parsing.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public String getSkinTypeDescription() {
        return skinTypeDescription;
    }

    public void setSkinTypeDescription(String skinTypeDescription) {
        this.skinTypeDescription = skinTypeDescription;
    }

    public String getSkinTypeTip() {
        return skinTypeTip;
    }

    public void setSkinTypeTip(String skinTypeTip) {
        this.skinTypeTip = skinTypeTip;
    }

    public String getSkinTypeLevel() {
        return skinTypeLevel;
    }

    public void setSkinTypeLevel(String skinTypeLevel) {
        this.skinTypeLevel = skinTypeLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
