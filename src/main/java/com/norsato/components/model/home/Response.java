/*
 * Binds a small JSON object of contact fields and point values through Gson field annotations. The
 * accessors pass values through unchanged, and keys absent from the JSON leave their fields null.
 */
package com.norsato.components.model.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("userPoints")
    @Expose
    private Long userPoints;

    @SerializedName("maxUse ")
    @Expose
    private String maxUse;

    /**
     * Kept as a String, so any arithmetic on this value needs an explicit parse, and the caller
     * must guard against null or non-numeric text.
     */
    @SerializedName("onePointValue")
    @Expose
    private String onePointValue;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getUserPoints() {
        return userPoints;
    }

    public void setUserPoints(Long userPoints) {
        this.userPoints = userPoints;
    }

    public String getMaxUse() {
        return maxUse;
    }

    public void setMaxUse(String maxUse) {
        this.maxUse = maxUse;
    }

    public String getOnePointValue() {
        return onePointValue;
    }

    public void setOnePointValue(String onePointValue) {
        this.onePointValue = onePointValue;
    }
}
