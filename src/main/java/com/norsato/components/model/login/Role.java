/*
 * Maps a role's numeric id and name; it is Serializable so it can travel with the login data, and
 * the emailverify and facebook Role subclasses reuse these two mappings.
 */
package com.norsato.components.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Role of a user, such as END_USER or DOCTOR.
 */
public class Role implements Serializable {

    @SerializedName("roleId")
    @Expose
    private Integer roleId;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getRoleId() {
        return roleId;
    }

    public String getName() {
        return name;
    }
}
