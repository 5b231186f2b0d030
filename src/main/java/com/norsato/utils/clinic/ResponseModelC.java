package com.norsato.utils.clinic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One clinic found by the clinic search: its code and name.
 */
public class ResponseModelC {

    @SerializedName("ccode")
    @Expose
    private String ccode;
    @SerializedName("name")
    @Expose
    private String name;

    public String getCcode() {
        return ccode;
    }

    public String getName() {
        return name;
    }
}
