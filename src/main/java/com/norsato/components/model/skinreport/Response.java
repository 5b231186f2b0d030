/*
 * One row shared by skin reports and product categories: five JSON string fields plus a selection
 * flag. Only type and data have setters, so the text or image picked for a row is written onto the
 * same object.
 */
package com.norsato.components.model.skinreport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One skin report row, or one product category with the text or image chosen for it.
 */
public class Response {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("datetime")
    @Expose
    private String datetime;
    /**
     * Starts false. It can be read through isSelected() and changed through setSelected or
     * directly, since it is public.
     */
    public boolean isSelected;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getDatetime() {
        return datetime;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
