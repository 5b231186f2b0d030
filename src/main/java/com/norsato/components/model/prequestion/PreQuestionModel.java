/*
 * Holds one question as read from JSON by Gson: two text variants, identifiers, a list of options
 * and the currently chosen option, sub-option and text. Every JSON-mapped field is boxed or a
 * reference, so a key missing from the payload leaves it null rather than zero. The isselected
 * flag has no @Expose, so a Gson instance built to honour only exposed fields neither reads nor
 * writes it.
 */
package com.norsato.components.model.prequestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PreQuestionModel implements Serializable {

@SerializedName("masterQuestionId")
@Expose
private Integer masterQuestionId;
@SerializedName("questionCh")
@Expose
private String questionCh;
@SerializedName("questionEn")
@Expose
private String questionEn;
@SerializedName("questionId")
@Expose
private Integer questionId;
/**
 * The explicit null matches the default, so callers must null-check before iterating: a payload
 * without this key leaves the list unset.
 */
@SerializedName("rdquestionOptions")
@Expose
private List<RdquestionOption> rdquestionOptions = null;
@SerializedName("selectedOptionId")
@Expose
private Integer selectedOptionId;
@SerializedName("selectedSubOptionId")
@Expose
private Integer selectedSubOptionId;
/**
 * Typed as Object, so Gson fills it with whatever JSON type arrives: a string yields String, a
 * number Double, an object a map, and JSON null leaves null. Java serialization of this class
 * succeeds only if the value held here is itself Serializable.
 */
@SerializedName("selectedText")
@Expose
private Object selectedText;

private boolean isselected;

public boolean isIsselected() {
return isselected;
}

public void setIsselected(boolean isselected) {
this.isselected = isselected;
}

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

public String getQuestionCh() {
return questionCh;
}

public void setQuestionCh(String questionCh) {
this.questionCh = questionCh;
}

public List<RdquestionOption> getRdquestionOptions() {
return rdquestionOptions;
}

public void setRdquestionOptions(List<RdquestionOption> rdquestionOptions) {
this.rdquestionOptions = rdquestionOptions;
}

    public Integer getSelectedOptionId() {
        return selectedOptionId;
    }

    public void setSelectedOptionId(Integer selectedOptionId) {
        this.selectedOptionId = selectedOptionId;

    }

    public Integer getSelectedSubOptionId() {
        return selectedSubOptionId;
    }

    public void setSelectedSubOptionId(Integer selectedSubOptionId) {
        this.selectedSubOptionId = selectedSubOptionId;
    }

    public Object getSelectedText() {
        return selectedText;
    }

    public void setSelectedText(Object selectedText) {
        this.selectedText = selectedText;
    }
}
