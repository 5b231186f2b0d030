/*
 * Gson fills scid, name, address and cimage for each clinic row. There are no setters, so rows
 * stay as parsed.
 */
package com.norsato.components.model.cliniclist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One clinic of the clinic list.
 */
public class Response {

    /**
     * An Integer, so a missing scid gives null, and unboxing that into an int would throw.
     */
    @SerializedName("scid")
    @Expose
    private Integer scid;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("cimage")
    @Expose
    private String cimage;

    public Integer getScid() {
        return scid;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getCimage() {
        return cimage;
    }
}
