/*
 * Holds the body of a water-tracking reply. It combines a list of question answers, nested objects
 * for required water, reminder info and creation time, and string ids. Gson fills the fields by
 * reflection, so each nested type must also be mappable by Gson for the whole object to load.
 */
package com.norsato.components.model.water;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {
    @SerializedName("questionAnswers")
    @Expose
    private List<QuestionAnswer> questionAnswers = null;
    @SerializedName("requiredWater")
    @Expose
    private RequiredWater requiredWater;
    @SerializedName("reminderInfo")
    @Expose
    private ReminderInfo reminderInfo;
    @SerializedName("uniqueCode")
    @Expose
    private String uniqueCode;
    /**
     * createdOn is a nested object, not a timestamp string, so its shape comes from the CreatedOn
     * class.
     */
    @SerializedName("createdOn")
    @Expose
    private CreatedOn createdOn;
    @SerializedName("id")
    @Expose
    private String id;

    /**
     * Gson maps by field and annotation, not by accessor names, so the odd gettZ and settZ names
     * do not affect the JSON key "tZ".
     */
    @SerializedName("tZ")
    @Expose
    private String tZ;

    public String gettZ() {
        return tZ;
    }

    public void settZ(String tZ) {
        this.tZ = tZ;
    }

    public List<QuestionAnswer> getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(List<QuestionAnswer> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }

    public RequiredWater getRequiredWater() {
        return requiredWater;
    }

    public void setRequiredWater(RequiredWater requiredWater) {
        this.requiredWater = requiredWater;
    }

    public ReminderInfo getReminderInfo() {
        return reminderInfo;
    }

    public void setReminderInfo(ReminderInfo reminderInfo) {
        this.reminderInfo = reminderInfo;
    }

    public String getUniqueCode() {
        return uniqueCode;
    }

    public void setUniqueCode(String uniqueCode) {
        this.uniqueCode = uniqueCode;
    }

    public CreatedOn getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(CreatedOn createdOn) {
        this.createdOn = createdOn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
