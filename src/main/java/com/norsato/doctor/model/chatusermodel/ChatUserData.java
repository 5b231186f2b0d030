/*
 * Gson-mapped holder for a chat user listing: a total count and a list of ChatUsers, passed
 * through plain accessors.
 */
package com.norsato.doctor.model.chatusermodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatUserData {

    @SerializedName("totalCount")
    @Expose
    private Integer totalCount;
    @SerializedName("patients")
    @Expose
    private List<ChatUsers> patients = null;

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChatUsers> getPatients() {
        return patients;
    }

    public void setPatients(List<ChatUsers> patients) {
        this.patients = patients;
    }


}
