/*
 * Wrapper that Gson fills from the response object. data holds the questions in reply order, or
 * null if the key is absent.
 */
package com.norsato.components.model.survey.getsurveyQues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The questions of a survey.
 */
public class Response {

    @SerializedName("data")
    @Expose
    private List<Data> data = null;

    public List<Data> getData() {
        return data;
    }
}
