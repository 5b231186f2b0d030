package com.norsato.components.model.mobileverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether a phone number is known (isExists 1 or 0), with a message.
 */
public class Response {

    @SerializedName("isExists")
    @Expose
    private String isExists;
    @SerializedName("message")
    @Expose
    private String message;

    public String getIsExists() {
        return isExists;
    }

    public String getMessage() {
        return message;
    }
}
