/*
 * Holds the consult fields that Gson fills from the "response" object of a StartConsultPojo reply.
 * Every field is a String with only a getter, so a key the JSON leaves out stays null.
 */
package com.norsato.features.consult.consultdetail.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The consult part of a StartConsultPojo reply.
 */
public class StartConsultResponse {

    @SerializedName("consultStatus")
    @Expose
    private String consultStatus;
    @SerializedName("consultId")
    @Expose
    private String consultId;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("description")
    @Expose
    private String description;

    public String getConsultStatus() {
        return consultStatus;
    }

    public String getConsultId() {
        return consultId;
    }

    public String getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }
}
