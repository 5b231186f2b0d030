package com.norsato.features.login.createaccount.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One profile question with its options. The list is sent back as is (Gson) in updateProfileQuestions.
 */
public class Datum {

    @SerializedName("questionId")
    @Expose
    private String questionId;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("options")
    @Expose
    private List<Option> options;

    public List<Option> getOptions() {
        return options;
    }
}
