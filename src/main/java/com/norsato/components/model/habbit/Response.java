/*
 * Maps one JSON record through Gson: six plain string keys plus two nested objects that Gson
 * builds as CreatedOn and UpdatedOn. The accessors only store and return values.
 */
package com.norsato.components.model.habbit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

@SerializedName("soth")
@Expose
private String soth;
@SerializedName("view")
@Expose
private String view;
@SerializedName("ccode")
@Expose
private String ccode;
@SerializedName("scid")
@Expose
private String scid;
@SerializedName("uniqueCode")
@Expose
private String uniqueCode;
/**
 * Filled only when the payload carries an object under this key. A missing or null key leaves it
 * null, so check it before reading its parts.
 */
@SerializedName("createdOn")
@Expose
private CreatedOn createdOn;
@SerializedName("updatedOn")
@Expose
private UpdatedOn updatedOn;
/**
 * The id is kept as a String here, unlike the Integer id of the ecommerce Response, so the two
 * cannot be compared without a conversion.
 */
@SerializedName("id")
@Expose
private String id;

public String getSoth() {
return soth;
}

public void setSoth(String soth) {
this.soth = soth;
}

public String getView() {
return view;
}

public void setView(String view) {
this.view = view;
}

public String getCcode() {
return ccode;
}

public void setCcode(String ccode) {
this.ccode = ccode;
}

public String getScid() {
return scid;
}

public void setScid(String scid) {
this.scid = scid;
}

public String getUniqueCode() {
return uniqueCode;
}

public void setUniqueCode(String uniqueCode) {
this.uniqueCode = uniqueCode;
}

public CreatedOn getCreatedOn() {
return createdOn;
}

public void setCreatedOn(CreatedOn createdOn) {
this.createdOn = createdOn;
}

public UpdatedOn getUpdatedOn() {
return updatedOn;
}

public void setUpdatedOn(UpdatedOn updatedOn) {
this.updatedOn = updatedOn;
}

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

}
