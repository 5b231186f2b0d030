package com.norsato.features.measure.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the free-text note given with a quick measure.
 */
public class Qmnote {

    @SerializedName("value")
    @Expose
    private String value;

    public String getValue() {
        return value;
    }

}
