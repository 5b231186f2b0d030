/*
 * Carries one JSON object mapped by Gson: each field is filled from the key in its
 * @SerializedName, and the accessors only store and return values, with no checks or conversions.
 */
package com.norsato.components.model.diagnoseinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiagnoseInfo {

@SerializedName("doctorId")
@Expose
private String doctorId;
@SerializedName("reminders")
@Expose
private List<Reminder> reminders = null;
@SerializedName("dob")
@Expose
private String dob;
@SerializedName("membership")
@Expose
private String membership;
@SerializedName("expiry")
@Expose
private String expiry;

public String getDoctorId() {
return doctorId;
}

public void setDoctorId(String doctorId) {
this.doctorId = doctorId;
}

public List<Reminder> getReminders() {
return reminders;
}

public void setReminders(List<Reminder> reminders) {
this.reminders = reminders;
}

public String getDob() {
return dob;
}

public void setDob(String dob) {
this.dob = dob;
}

public String getMembership() {
return membership;
}

public void setMembership(String membership) {
this.membership = membership;
}

public String getExpiry() {
return expiry;
}

public void setExpiry(String expiry) {
this.expiry = expiry;
}

}
