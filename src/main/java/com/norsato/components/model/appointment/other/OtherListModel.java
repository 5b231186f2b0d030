/*
 * Gson maps the getRelativeUsers reply here. response holds rows of the other package's own
 * Response, not the appointment Response of the parent package, and it is null when the key is
 * absent.
 */
package com.norsato.components.model.appointment.other;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getRelativeUsers: the other people the user books for.
 */
public class OtherListModel {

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
