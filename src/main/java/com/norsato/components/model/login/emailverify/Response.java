/*
 * Maps the body of the email check with Gson; isExists is a string, so callers compare text rather
 * than a number or a boolean.
 */
package com.norsato.components.model.login.emailverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Whether an email is registered (isExists 1 or 0), how it signs in, and its clinics and role.
 */
public class Response {

    @SerializedName("isExists")
    @Expose
    private String isExists;
    @SerializedName("loginType")
    @Expose
    private String loginType;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no clinicInfo key.
     */
    @SerializedName("clinicInfo")
    @Expose
    private List<ClinicInfo> clinicInfo = null;
    /**
     * The type resolves to the emailverify Role in this package, which extends the login Role, so
     * Gson fills the inherited roleId and name from this object.
     */
    @SerializedName("role")
    @Expose
    private Role role;

    public String getIsExists() {
        return isExists;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getMessage() {
        return message;
    }

    public List<ClinicInfo> getClinicInfo() {
        return clinicInfo;
    }

    public Role getRole() {
        return role;
    }
}
