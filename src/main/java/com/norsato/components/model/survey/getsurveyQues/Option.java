/*
 * Gson model of one survey option. Only optionValue is read, and it stays null if the key is
 * missing.
 */
package com.norsato.components.model.survey.getsurveyQues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a survey question.
 */
public class Option {

    @SerializedName("optionValue")
    @Expose
    private String optionValue;

    public String getOptionValue() {
        return optionValue;
    }
}
