/*
 * Maps one beauty tip from JSON: the title, image reference and description for display, plus the
 * action text and action type that describe the button. All five are strings filled by Gson and
 * null when absent, so a tip without a button shows up as null action fields.
 */
package com.norsato.components.model.home.beautytips;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One beauty tip with its optional action button.
 */
public class BeautyResponse {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("actionText")
    @Expose
    private String actionText;
    @SerializedName("actionType")
    @Expose
    private String actionType;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }

    public String getActionText() {
        return actionText;
    }

    public String getActionType() {
        return actionType;
    }
}
