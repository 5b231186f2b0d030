/*
 * Gson model of the survey check reply: a success string and one nested object of this package's
 * Response type, which holds the user's survey result.
 */
package com.norsato.components.model.survey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of checkUserSurvey: the user's skin type and sensitivity.
 */
public class CheckUserSurvey {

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
