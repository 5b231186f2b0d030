/*
 * Carries one sub-option's id and value from JSON, together with two fields used only on the
 * client: a selection flag and a display string.
 */
package com.norsato.components.model.prequestion;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RdquestionSubOption implements Serializable {

@SerializedName("subOptionId")
@Expose
private Integer subOptionId;
@SerializedName("subOptionValue")
@Expose
private String subOptionValue;

private boolean isSubOptionSelect;

/**
 * Starts as the empty string, not null, so readers can use it without a null check until a caller
 * sets it to something else.
 */
private String viewValue = "";

    public String getViewValue() {
        return viewValue;
    }

    public void setViewValue(String viewValue) {
        this.viewValue = viewValue;
    }

    public Integer getSubOptionId() {
return subOptionId;
}

public void setSubOptionId(Integer subOptionId) {
this.subOptionId = subOptionId;
}

public String getSubOptionValue() {
return subOptionValue;
}

public void setSubOptionValue(String subOptionValue) {
this.subOptionValue = subOptionValue;
}

    public boolean isSubOptionSelect() {
        return isSubOptionSelect;
    }

    public void setSubOptionSelect(boolean subOptionSelect) {
        isSubOptionSelect = subOptionSelect;
    }
}
