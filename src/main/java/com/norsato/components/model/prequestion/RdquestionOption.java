/*
 * Maps one pre-question option from JSON and also keeps the user's choice on it; it is
 * Serializable so it can be placed in a Bundle.
 */
package com.norsato.components.model.prequestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a consult pre-question; optionType 0 plain, 1 radio sub-options, 2 check sub-options.
 */
public class RdquestionOption implements Serializable {

    @SerializedName("optionId")
    @Expose
    private Integer optionId;
    @SerializedName("optionValue")
    @Expose
    private String optionValue;
    @SerializedName("optionType")
    @Expose
    private Integer optionType;
    private boolean isOptionSelect;
    /**
     * Stays null when the rdquestionSubOptions key is missing, so check it before iterating.
     */
    @SerializedName("rdquestionSubOptions")
    @Expose
    private List<RdquestionSubOption> rdquestionSubOptions = null;

    public Integer getOptionId() {
        return optionId;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public Integer getOptionType() {
        return optionType;
    }

    public boolean isOptionSelect() {
        return isOptionSelect;
    }

    public void setOptionSelect(boolean isOptionSelect) {
        this.isOptionSelect = isOptionSelect;
    }

    public List<RdquestionSubOption> getRdquestionSubOptions() {
        return rdquestionSubOptions;
    }
}
