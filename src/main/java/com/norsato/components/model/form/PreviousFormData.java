/*
 * Holds one previously submitted answer row as Gson reads it, with every field, ids included, kept
 * as a String. The accessors pass values through unchanged.
 */
package com.norsato.components.model.form;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PreviousFormData {

@SerializedName("id")
@Expose
private String id;
@SerializedName("optionId")
@Expose
private String optionId;
/**
 * Gson matches keys exactly and case-sensitively, so this annotation and the one for serveryDone
 * must keep the exact key spelling the payload uses.
 */
@SerializedName("questionI")
@Expose
private String questionI;
@SerializedName("serveryDone")
@Expose
private String serveryDone;
@SerializedName("userId")
@Expose
private String userId;

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public String getOptionId() {
return optionId;
}

public void setOptionId(String optionId) {
this.optionId = optionId;
}

public String getQuestionI() {
return questionI;
}

public void setQuestionI(String questionI) {
this.questionI = questionI;
}

public String getServeryDone() {
return serveryDone;
}

public void setServeryDone(String serveryDone) {
this.serveryDone = serveryDone;
}

public String getUserId() {
return userId;
}

public void setUserId(String userId) {
this.userId = userId;
}

}
