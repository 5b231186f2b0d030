/*
 * Holds the Gson-mapped reply of a free consult start: a success flag kept as a string, and a
 * nested Response that carries the consult's end date and a message.
 */
package com.norsato.components.model.freeconsult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of startFreeConsultion.
 */
public class FreeConsultModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }
}
