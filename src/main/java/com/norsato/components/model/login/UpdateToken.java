/*
 * Holds only the string success flag of the device token update; Gson leaves it null when the key
 * is absent.
 */
package com.norsato.components.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateDeviceToken.
 */
public class UpdateToken {

    @SerializedName("success")
    @Expose
    private String success;

    public String getSuccess() {
        return success;
    }
}
