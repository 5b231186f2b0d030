/*
 * Wraps the recommended article list, which stays null when the reply lacks a response key, so
 * check it before iterating.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of getRecommendedArticles.
 */
public class RecArticleRetroModel {

    @SerializedName("response")
    @Expose
    private List<BlogRetroModel> response = null;

    public List<BlogRetroModel> getResponse() {
        return response;
    }
}
