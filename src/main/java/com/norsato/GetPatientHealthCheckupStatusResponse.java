/*
 * Holds one health checkup id that Gson maps to the JSON field healthCheckUpId, spelled with a
 * capital U.
 */
package com.norsato;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetPatientHealthCheckupStatusResponse {

    @Expose
    @SerializedName("healthCheckUpId")
    private String healthCheckUpId;

    public String getHealthCheckUpId() {
        return healthCheckUpId;
    }

    public void setHealthCheckUpId(String healthCheckUpId) {
        this.healthCheckUpId = healthCheckUpId;
    }

}
