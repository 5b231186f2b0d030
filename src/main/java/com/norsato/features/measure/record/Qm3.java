package com.norsato.features.measure.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to quick-measure question qm3: the text of the chosen option.
 */
public class Qm3 {

    @SerializedName("optionValue")
    @Expose
    private String optionValue;

    public String getOptionValue() {
        return optionValue;
    }

}
