/*
 * Gson shape of one answer option: its id, the text shown, and a selected flag that setSelected
 * changes in place.
 */
package com.norsato.features.login.createaccount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One option of a profile question; selected is "1" when chosen, else "0".
 */
public class Option {

    @SerializedName("optionId")
    @Expose
    private String optionId;
    @SerializedName("optionValue")
    @Expose
    private String optionValue;
    /**
     * Kept as a string rather than a boolean, so Gson writes it back in the same form it was read.
     */
    @SerializedName("selected")
    @Expose
    private String selected;

    public String getOptionValue() {
        return optionValue;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
