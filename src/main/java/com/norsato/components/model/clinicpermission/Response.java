/*
 * Carries the clinic permission list that Gson reads from the JSON key clinicPermissions; the list
 * starts null and stays null when that key is missing.
 */
package com.norsato.components.model.clinicpermission;

import com.norsato.components.model.clinic.ClinicPermission;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("clinicPermissions")
    @Expose
    private List<ClinicPermission> clinicPermissions = null;

    public List<ClinicPermission> getClinicPermissions() {
        return clinicPermissions;
    }

    public void setClinicPermissions(List<ClinicPermission> clinicPermissions) {
        this.clinicPermissions = clinicPermissions;
    }

}
