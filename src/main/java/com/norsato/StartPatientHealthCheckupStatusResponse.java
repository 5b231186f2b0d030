/*
 * Holds a health checkup id and a status string that Gson maps to and from JSON.
 */
package com.norsato;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartPatientHealthCheckupStatusResponse {

    /**
     * The JSON name here is healthCheckupId with a lowercase u, unlike healthCheckUpId in the get
     * response, so each class must keep its own spelling.
     */
    @Expose
    @SerializedName("healthCheckupId")
    private String healthCheckupId;
    @Expose
    @SerializedName("status")
    private String status;

    public String getHealthCheckupId() {
        return healthCheckupId;
    }

    public void setHealthCheckupId(String healthCheckupId) {
        this.healthCheckupId = healthCheckupId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
