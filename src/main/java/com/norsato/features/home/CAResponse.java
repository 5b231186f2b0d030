package com.norsato.features.home;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A clinic's appointment setting: online ("outA") and remote ("remA") appointment flags as "1"/"0",
 * its clinics and its social page links.
 */
public class CAResponse {

    @SerializedName("outA")
    @Expose
    private String outA;
    @SerializedName("remA")
    @Expose
    private String remA;
    @SerializedName("cInfo")
    @Expose
    private List<CInfo> cInfo = null;
    @SerializedName("fBook")
    @Expose
    private String fBook;
    @SerializedName("insta")
    @Expose
    private String insta;

    public String getOutA() {
        return outA;
    }

    public String getRemA() {
        return remA;
    }

    public List<CInfo> getcInfo() {
        return cInfo;
    }

    public String getfBook() {
        return fBook;
    }

    public String getInsta() {
        return insta;
    }
}
