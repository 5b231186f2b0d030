package com.norsato.components.model.categories;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One consult issue type; travels in the consult Bundle as part of an ArrayList.
 */
public class CategoriesModel implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("issueType")
    @Expose
    private String issueType;
    public boolean isSelected;

    public int getId() {
        return id;
    }

    public String getIssueType() {
        return issueType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
