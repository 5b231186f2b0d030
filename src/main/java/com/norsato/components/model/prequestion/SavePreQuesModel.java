/*
 * Request-side record for one answered question, pairing the question and master question ids with
 * the chosen option, sub-option, free-text answer and user. Every field carries @Expose and a
 * @SerializedName equal to its Java name. Renaming a field therefore keeps the JSON key, but
 * changing an annotation string changes what is sent.
 */
package com.norsato.components.model.prequestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SavePreQuesModel {


@SerializedName("answer")
@Expose
private String answer;
/**
 * Gson leaves this and the other Integer fields out of its output when they are null, unless the
 * Gson instance was built with serializeNulls.
 */
@SerializedName("id")
@Expose
private Integer id;
@SerializedName("masterQuestionId")
@Expose
private Integer masterQuestionId;
@SerializedName("optionId")
@Expose
private Integer optionId;
@SerializedName("optionType")
@Expose
private Integer optionType;
@SerializedName("questionId")
@Expose
private Integer questionId;
/**
 * As a primitive boolean it is always written and defaults to false; unlike the Integer fields, it
 * can never be absent or null.
 */
@SerializedName("rdServeyStatus")
@Expose
private boolean rdServeyStatus;
@SerializedName("subOptionId")
@Expose
private Integer subOptionId;
@SerializedName("userId")
@Expose
private Integer userId;

public String getAnswer() {
return answer;
}

public void setAnswer(String answer) {
this.answer = answer;
}

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public Integer getMasterQuestionId() {
return masterQuestionId;
}

public void setMasterQuestionId(Integer masterQuestionId) {
this.masterQuestionId = masterQuestionId;
}

public Integer getOptionId() {
return optionId;
}

public void setOptionId(Integer optionId) {
this.optionId = optionId;
}

public Integer getOptionType() {
return optionType;
}

public void setOptionType(Integer optionType) {
this.optionType = optionType;
}

public Integer getQuestionId() {
return questionId;
}

public void setQuestionId(Integer questionId) {
this.questionId = questionId;
}

public boolean getRdServeyStatus() {
return rdServeyStatus;
}

public void setRdServeyStatus(boolean rdServeyStatus) {
this.rdServeyStatus = rdServeyStatus;
}

public Integer getSubOptionId() {
return subOptionId;
}

public void setSubOptionId(Integer subOptionId) {
this.subOptionId = subOptionId;
}

public Integer getUserId() {
return userId;
}

public void setUserId(Integer userId) {
this.userId = userId;
}

}
