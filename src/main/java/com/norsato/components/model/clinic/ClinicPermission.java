/*
 * Holds one optionId and optionValue pair. It is Serializable so that ClinicModel's
 * clinicPermissions list can be serialized along with it.
 */
package com.norsato.components.model.clinic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One feature a clinic allows, such as blogs or consults.
 */
public class ClinicPermission implements Serializable {

    @SerializedName("optionId")
    @Expose
    private Integer optionId;
    @SerializedName("optionValue")
    @Expose
    private String optionValue;

    public Integer getOptionId() {
        return optionId;
    }

    public String getOptionValue() {
        return optionValue;
    }
}
