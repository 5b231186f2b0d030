/*
 * Gson fills numId, category and isSelected. Only isSelected has a setter, so a screen records a
 * choice by writing the string back on the parsed object.
 */
package com.norsato.components.model.diagnoseinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One target category of a diagnosis; isSelected is 1 when chosen, else 0.
 */
public class Category {

    @SerializedName("numId")
    @Expose
    private Integer numId;
    @SerializedName("category")
    @Expose
    private String category;
    /**
     * A string, not a boolean, so compare with equals, as in "1".equals(getIsSelected()), which
     * also gives false when the key is missing.
     */
    @SerializedName("isSelected")
    @Expose
    private String isSelected;

    public Integer getNumId() {
        return numId;
    }

    public String getCategory() {
        return category;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
