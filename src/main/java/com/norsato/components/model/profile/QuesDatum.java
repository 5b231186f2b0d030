package com.norsato.components.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One profile question of a user with its options.
 */
public class QuesDatum implements Serializable {

    @SerializedName("options")
    @Expose
    private List<Option> options = null;

    public List<Option> getOptions() {
        return options;
    }
}
