/*
 * Gson model of the survey questions reply: a success string and a Response whose data list holds
 * the questions, each one a Data with its options.
 */
package com.norsato.components.model.survey.getsurveyQues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getSurveyQuestions.
 */
public class GetSurveyQuestions {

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
