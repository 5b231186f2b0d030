/*
 * Gson builds a clinic's data from the reply: identity fields, a list of ClinicPermission and a
 * list of DoctorListModel. Because the object is Serializable, Java serialization walks both
 * lists, and that works because Gson creates them as ArrayList. Both list element types are
 * declared Serializable for the same reason.
 */
package com.norsato.components.model.clinic;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.norsato.components.model.consult.DoctorListModel;

import java.io.Serializable;
import java.util.List;

/**
 * Company data of a clinic (getCompanyData); put in Bundles, so every nested type is Serializable.
 */
public class ClinicModel implements Serializable {

    @SerializedName("scid")
    @Expose
    private Integer scid;
    @SerializedName("campaignId")
    @Expose
    private String campaignId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("phoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Null when the key is absent, so guard before looking up a permission.
     */
    @SerializedName("clinicPermissions")
    @Expose
    private List<ClinicPermission> clinicPermissions = null;
    /**
     * DoctorListModel comes from the consult package and is shared with ConsultDoctorModel.
     */
    @SerializedName("doctorList")
    @Expose
    private List<DoctorListModel> doctorList = null;

    public Integer getScid() {
        return scid;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getImage() {
        return image;
    }

    public List<ClinicPermission> getClinicPermissions() {
        return clinicPermissions;
    }

    public List<DoctorListModel> getDoctorList() {
        return doctorList;
    }
}
