/*
 * Gson shape of the profile-questions answer. success sits at the top level and the question list
 * sits under response.data, reached through getResponse().getData().
 */
package com.norsato.features.login.createaccount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of getProfileQuestions: the success flag ("true"/"false") and the profile questions.
 */
public class ProfileQuestionsModel {

    /**
     * success is text, so callers compare strings rather than test a boolean.
     */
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

    public static class Response {
        @SerializedName("data")
        @Expose
        private List<Datum> data;

        public List<Datum> getData() {
            return data;
        }
    }
}
