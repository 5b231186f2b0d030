/*
 * Gson maps the getUserAppointments reply here. success arrives as a string, and response is a
 * list of appointment Response rows that stays null when the reply has no response key.
 */
package com.norsato.components.model.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getUserAppointments: the user's appointments, newest page first.
 */
public class AppointHistoryModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private List<Response> response = null;

    public String getSuccess() {
        return success;
    }

    public List<Response> getResponse() {
        return response;
    }
}
