/*
 * Gson model of the FAQ reply: a success string and a list of question-and-answer entries of this
 * package's Response type.
 */
package com.norsato.components.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getFaqData.
 */
public class QueData {

    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Stays null when the reply has no response key.
     */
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
