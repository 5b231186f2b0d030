/*
 * Maps a reply made of a string success flag and a nested habbit Response; only Gson fills them,
 * since the class has no setters and no constructor.
 */
package com.norsato.components.model.habbit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getSavedUserSettings.
 */
public class HabitResModel {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("response")
    @Expose
    private Response response;

    public String getSuccess() {
        return success;
    }

    public Response getResponse() {
        return response;
    }
}
