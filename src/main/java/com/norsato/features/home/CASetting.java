/*
 * Top level of the clinic setting reply. Gson reads success as a String and reads response into a
 * CAResponse, which stays null when the reply has no "response" key.
 */
package com.norsato.features.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the clinic appointment setting request.
 */
public class CASetting {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private CAResponse response;

    public String getSuccess() {
        return success;
    }

    public CAResponse getResponse() {
        return response;
    }
}
