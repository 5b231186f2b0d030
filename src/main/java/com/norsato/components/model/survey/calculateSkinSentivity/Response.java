/*
 * Holds the body of a skin-sensitivity result as six strings, each bound to a JSON key of the same
 * spelling. CalculateSkinSensitivity carries it through a Parcel as a Gson JSON string. So any
 * field added here survives that round trip only if Gson can write and read its type.
 */
package com.norsato.components.model.survey.calculateSkinSentivity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shares its simple name with the other Response classes in the survey and water packages, so an
 * import must name this package explicitly.
 */
public class Response {
    @SerializedName("skinSesitivityType")
    @Expose
    private String skinSesitivityType;
    @SerializedName("skinSesitivityDescription")
    @Expose
    private String skinSesitivityDescription;
    @SerializedName("skinSesitivityTip")
    @Expose
    private String skinSesitivityTip;
    @SerializedName("skinSesitivityTip1")
    @Expose
    private String skinSesitivityTip1;
    /**
     * The level arrives as a string, so any numeric comparison must parse it first and handle text
     * that is not a number.
     */
    @SerializedName("skinSesitivityLevel")
    @Expose
    private String skinSesitivityLevel;
    /**
     * The id is kept as the string the JSON holds; it is not parsed.
     */
    @SerializedName("id")
    @Expose
    private String id;

    public String getSkinSesitivityType() {
        return skinSesitivityType;
    }

    public void setSkinSesitivityType(String skinSesitivityType) {
        this.skinSesitivityType = skinSesitivityType;
    }

    public String getSkinSesitivityDescription() {
        return skinSesitivityDescription;
    }

    public void setSkinSesitivityDescription(String skinSesitivityDescription) {
        this.skinSesitivityDescription = skinSesitivityDescription;
    }

    public String getSkinSesitivityTip() {
        return skinSesitivityTip;
    }

    public void setSkinSesitivityTip(String skinSesitivityTip) {
        this.skinSesitivityTip = skinSesitivityTip;
    }

    public String getSkinSesitivityTip1() {
        return skinSesitivityTip1;
    }

    public void setSkinSesitivityTip1(String skinSesitivityTip1) {
        this.skinSesitivityTip1 = skinSesitivityTip1;
    }

    public String getSkinSesitivityLevel() {
        return skinSesitivityLevel;
    }

    public void setSkinSesitivityLevel(String skinSesitivityLevel) {
        this.skinSesitivityLevel = skinSesitivityLevel;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
