package com.norsato.components.model.water;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The daily water target in ml and in glasses.
 */
public class RequiredWater {

    @SerializedName("ml")
    @Expose
    private String ml;
    @SerializedName("glass")
    @Expose
    private String glass;

    public String getMl() {
        return ml;
    }

    public String getGlass() {
        return glass;
    }
}
