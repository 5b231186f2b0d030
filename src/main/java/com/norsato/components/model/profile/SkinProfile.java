/*
 * Holds a user's skin assessment mapped from JSON: a record id, the owner's id, a type, level and
 * description for sensitivity and for skin type, and the measurement date. Every value except the
 * two ids is a string, so levels are neither validated nor converted here. Any parsing happens in
 * callers.
 */
package com.norsato.components.model.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkinProfile {

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("userId")
@Expose
private Integer userId;
@SerializedName("skinSesitivityType")
@Expose
private String skinSesitivityType;
@SerializedName("skinSesitivityLevel")
@Expose
private String skinSesitivityLevel;
@SerializedName("skinSesitivityDescription")
@Expose
private String skinSesitivityDescription;
@SerializedName("skinType")
@Expose
private String skinType;
@SerializedName("skinTypeLevel")
@Expose
private String skinTypeLevel;
@SerializedName("skinTypeDescription")
@Expose
private String skinTypeDescription;
/**
 * Kept as raw text; this class does no date parsing or format check, so a malformed value passes
 * through unchanged.
 */
@SerializedName("measureDate")
@Expose
private String measureDate;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public Integer getUserId() {
return userId;
}

public void setUserId(Integer userId) {
this.userId = userId;
}

public String getSkinSesitivityType() {
return skinSesitivityType;
}

public void setSkinSesitivityType(String skinSesitivityType) {
this.skinSesitivityType = skinSesitivityType;
}

public String getSkinSesitivityLevel() {
return skinSesitivityLevel;
}

public void setSkinSesitivityLevel(String skinSesitivityLevel) {
this.skinSesitivityLevel = skinSesitivityLevel;
}

public String getSkinSesitivityDescription() {
return skinSesitivityDescription;
}

public void setSkinSesitivityDescription(String skinSesitivityDescription) {
this.skinSesitivityDescription = skinSesitivityDescription;
}

public String getSkinType() {
return skinType;
}

public void setSkinType(String skinType) {
this.skinType = skinType;
}

public String getSkinTypeLevel() {
return skinTypeLevel;
}

public void setSkinTypeLevel(String skinTypeLevel) {
this.skinTypeLevel = skinTypeLevel;
}

public String getSkinTypeDescription() {
return skinTypeDescription;
}

public void setSkinTypeDescription(String skinTypeDescription) {
this.skinTypeDescription = skinTypeDescription;
}

public String getMeasureDate() {
return measureDate;
}

public void setMeasureDate(String measureDate) {
this.measureDate = measureDate;
}

}
