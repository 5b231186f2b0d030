/*
 * Maps one option of a profile question; selected is a string, so any test for it compares text,
 * not a boolean. It is Serializable so it can travel in a Bundle.
 */
package com.norsato.components.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One option of a profile question; selected is 1 when chosen.
 */
public class Option implements Serializable {

    @SerializedName("optionValue")
    @Expose
    private String optionValue;
    @SerializedName("selected")
    @Expose
    private String selected;

    public String getOptionValue() {
        return optionValue;
    }

    public String getSelected() {
        return selected;
    }
}
