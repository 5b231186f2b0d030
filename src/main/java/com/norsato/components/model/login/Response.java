/*
 * Holds the login reply mapped by Gson: the access and refresh tokens, a message, the signed-in
 * User and the clinics listed under clinicInfo. Being Serializable lets it go into a Bundle, and
 * ClinicInfo is Serializable too, so the clinic list travels with it.
 */
package com.norsato.components.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.login.emailverify.ClinicInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Login reply: tokens, the signed-in user and the clinics he belongs to; put in Bundles.
 */
public class Response implements Serializable {

    @SerializedName("accessToken")
    @Expose
    private String accessToken;
    @SerializedName("refresh_token")
    @Expose
    private String refresh_token;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("user")
    @Expose
    private User user;
    /**
     * Starts null and stays null when the reply has no clinicInfo key.
     */
    @SerializedName("clinicInfo")
    @Expose
    private List<ClinicInfo> clinicInfo = null;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getDescription() {
        return description;
    }

    public User getUser() {
        return user;
    }

    public List<ClinicInfo> getClinicInfo() {
        return clinicInfo;
    }
}
