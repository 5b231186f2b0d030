/*
 * Maps a single category name from JSON with Gson; the name is null when the key is missing.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One blog category.
 */
public class BlogCategoriesRetro {

    @SerializedName("categoryName")
    @Expose
    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }
}
