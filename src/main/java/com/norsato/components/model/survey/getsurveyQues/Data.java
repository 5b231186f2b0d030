/*
 * One survey question as Gson reads it: its id, text, description, option list and current answer.
 * answer is the only field with a setter, so the screen records the chosen option on the same
 * object it displays.
 */
package com.norsato.components.model.survey.getsurveyQues;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One survey question; answer holds the chosen option number.
 */
public class Data {

    @SerializedName("questionId")
    @Expose
    private Integer questionId;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("questionDesc")
    @Expose
    private String questionDesc;
    /**
     * Kept as a string even when it holds an option number, so compare it as text or parse it
     * first.
     */
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("options")
    @Expose
    private List<Option> options = null;

    public Integer getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public List<Option> getOptions() {
        return options;
    }
}
