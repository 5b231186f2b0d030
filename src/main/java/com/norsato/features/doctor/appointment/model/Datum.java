/*
 * Holds one entry of an appointment response as read and written by Gson. The @SerializedName on
 * each field gives the JSON key it maps to, and plain getters and setters expose the values.
 */
package com.norsato.features.doctor.appointment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {

    /**
     * Starts as null rather than an empty list, so getAppoint returns null when the JSON omits
     * this key and no list was set.
     */
    @SerializedName("appoint")
    @Expose
    private List<Appoint> appoint = null;
    @SerializedName("time")
    @Expose
    private Integer time;
    @SerializedName("starttime")
    @Expose
    private String starttime;
    @SerializedName("avbl")
    @Expose
    private String avbl;

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getAvbl() {
        return avbl;
    }

    public void setAvbl(String avbl) {
        this.avbl = avbl;
    }

    public List<Appoint> getAppoint() {
        return appoint;
    }

    public void setAppoint(List<Appoint> appoint) {
        this.appoint = appoint;
    }
}
