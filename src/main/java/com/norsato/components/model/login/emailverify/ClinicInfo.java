/*
 * Maps one clinic by scid, ccode, name and image link. It is Serializable and has only Integer and
 * String fields, so a list of it can be placed in a Bundle and read back; each field is null when
 * its key is absent.
 */
package com.norsato.components.model.login.emailverify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One clinic an email belongs to; lists of it are put in Bundles.
 */
public class ClinicInfo implements Serializable {

    @SerializedName("scid")
    @Expose
    private Integer scid;
    @SerializedName("ccode")
    @Expose
    private String ccode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public Integer getScid() {
        return scid;
    }

    public String getCcode() {
        return ccode;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
