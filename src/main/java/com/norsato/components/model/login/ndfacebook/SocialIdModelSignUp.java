/*
 * Wraps a string success flag and the ndfacebook Response from the same package; only Gson fills
 * the two fields, and each is null when its key is absent.
 */
package com.norsato.components.model.login.ndfacebook;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of getClinicPermissionBySocialId.
 */
public class SocialIdModelSignUp {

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
