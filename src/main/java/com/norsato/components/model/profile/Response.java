package com.norsato.components.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One question of the help page with its answer.
 */
public class Response {

    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("ans")
    @Expose
    private String ans;

    public String getQuestion() {
        return question;
    }

    public String getAns() {
        return ans;
    }
}
