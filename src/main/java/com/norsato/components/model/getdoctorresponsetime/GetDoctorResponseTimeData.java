/*
 * Holds the two string values Gson reads from the doctorResponseTime and responseUpdated keys, and
 * the accessors pass them through unchanged.
 */
package com.norsato.components.model.getdoctorresponsetime;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetDoctorResponseTimeData {

@SerializedName("doctorResponseTime")
@Expose
private String doctorResponseTime;
@SerializedName("responseUpdated")
@Expose
private String responseUpdated;

/**
 * Gson creates instances through this no-argument constructor when one exists.
 */
public GetDoctorResponseTimeData() {
}

public String getResponseUpdated() {
return responseUpdated;
}

public void setResponseUpdated(String responseUpdated) {
this.responseUpdated = responseUpdated;
}

public String getDoctorResponseTime() {
return doctorResponseTime;
}

public void setDoctorResponseTime(String doctorResponseTime) {
this.doctorResponseTime = doctorResponseTime;
}

}
