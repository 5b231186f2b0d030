/*
 * Describes one survey question parsed by Gson, with its options as a nested list. The annotated
 * fields come from the payload's keys. isselected and optionType carry no annotations, so a Gson
 * built to require @Expose skips them in both directions and leaves them at false and null.
 */
package com.norsato.components.model.form;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SurveyFormModel {

@SerializedName("questionId")
@Expose
private Integer questionId;
@SerializedName("masterQuestionId")
@Expose
private Integer masterQuestionId;
@SerializedName("questionEn")
@Expose
private String questionEn;
/**
 * Declared as Object, so Gson picks the runtime type from the JSON: a string gives a String, an
 * object gives a map, and an array gives a list. Check the type before casting.
 */
@SerializedName("questionCh")
@Expose
private Object questionCh;
@SerializedName("questionnaireOptions")
@Expose
private List<QuestionnaireOption> questionnaireOptions = null;

public boolean isIsselected() {
return isselected;
}

public void setIsselected(boolean isselected) {
this.isselected = isselected;
}

private  boolean isselected;


public String getOptionType() {
return optionType;
}

public void setOptionType(String optionType) {
this.optionType = optionType;
}

private  String optionType;



public Integer getQuestionId() {
return questionId;
}

public void setQuestionId(Integer questionId) {
this.questionId = questionId;
}

public Integer getMasterQuestionId() {
return masterQuestionId;
}

public void setMasterQuestionId(Integer masterQuestionId) {
this.masterQuestionId = masterQuestionId;
}

public String getQuestionEn() {
return questionEn;
}

public void setQuestionEn(String questionEn) {
this.questionEn = questionEn;
}

public Object getQuestionCh() {
return questionCh;
}

public void setQuestionCh(Object questionCh) {
this.questionCh = questionCh;
}

public List<QuestionnaireOption> getQuestionnaireOptions() {
return questionnaireOptions;
}

public void setQuestionnaireOptions(List<QuestionnaireOption> questionnaireOptions) {
this.questionnaireOptions = questionnaireOptions;
}

}
