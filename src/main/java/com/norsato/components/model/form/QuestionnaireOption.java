/*
 * Gson fills optionId, optionValue and spfValue, and each of these has a setter. isOptionSelect
 * holds the user's pick outside the JSON mapping.
 */
package com.norsato.components.model.form;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer option of a survey form question; optionSelect is screen state only.
 */
public class QuestionnaireOption {

    @SerializedName("optionId")
    @Expose
    private Integer optionId;
    @SerializedName("optionValue")
    @Expose
    private String optionValue;
    /**
     * A boxed Float, so a missing spfValue reads as null, and unboxing it for arithmetic would
     * throw NullPointerException.
     */
    @SerializedName("spfValue")
    @Expose
    private Float spfValue;
    private boolean isOptionSelect;

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public Float getSpfValue() {
        return spfValue;
    }

    public void setSpfValue(Float spfValue) {
        this.spfValue = spfValue;
    }

    public boolean isOptionSelect() {
        return isOptionSelect;
    }

    public void setOptionSelect(boolean isOptionSelect) {
        this.isOptionSelect = isOptionSelect;
    }
}
