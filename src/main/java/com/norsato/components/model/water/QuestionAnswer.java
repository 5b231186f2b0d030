package com.norsato.components.model.water;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of the water survey (gender, weight, environment, glass size).
 */
public class QuestionAnswer {

    @SerializedName("answer")
    @Expose
    private String answer;

    public String getAnswer() {
        return answer;
    }
}
