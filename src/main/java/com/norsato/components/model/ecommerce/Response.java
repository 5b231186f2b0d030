/*
 * Maps one JSON product entry through Gson, reading an id key on top of the keys ProductObj reads,
 * and the accessors store and return values without checks. mrp and selpr are kept as String here,
 * while cart and wlst stay Integer.
 */
package com.norsato.components.model.ecommerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Shares its simple name with com.norsato.components.model.habbit.Response, so a file using
 * both needs a fully qualified name.
 */
public class Response {

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("ctg")
@Expose
private String ctg;
@SerializedName("ctgId")
@Expose
private Integer ctgId;
@SerializedName("pId")
@Expose
private Integer pId;
@SerializedName("title")
@Expose
private String title;
/**
 * Typed String, so Gson keeps a JSON number in this key as its text: a value like 499 comes back
 * as "499" and must be parsed before comparing or summing.
 */
@SerializedName("mrp")
@Expose
private String mrp;
@SerializedName("selpr")
@Expose
private String selpr;
@SerializedName("dis")
@Expose
private String dis;
/**
 * cart and wlst are boxed Integer and null when the key is missing, so compare with equals or
 * check for null before unboxing.
 */
@SerializedName("cart")
@Expose
private Integer cart;
@SerializedName("rating")
@Expose
private String rating;
@SerializedName("wlst")
@Expose
private Integer wlst;
@SerializedName("img")
@Expose
private String img;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getCtg() {
return ctg;
}

public void setCtg(String ctg) {
this.ctg = ctg;
}

public Integer getCtgId() {
return ctgId;
}

public void setCtgId(Integer ctgId) {
this.ctgId = ctgId;
}

public Integer getpId() {
return pId;
}

public void setpId(Integer pId) {
this.pId = pId;
}

public String getTitle() {
return title;
}

public void setTitle(String title) {
this.title = title;
}

public String getMrp() {
return mrp;
}

public void setMrp(String mrp) {
this.mrp = mrp;
}

public String getSelpr() {
return selpr;
}

public void setSelpr(String selpr) {
this.selpr = selpr;
}

public String getDis() {
return dis;
}

public void setDis(String dis) {
this.dis = dis;
}

public Integer getCart() {
return cart;
}

public void setCart(Integer cart) {
this.cart = cart;
}

public String getRating() {
return rating;
}

public void setRating(String rating) {
this.rating = rating;
}

public Integer getWlst() {
return wlst;
}

public void setWlst(Integer wlst) {
this.wlst = wlst;
}

public String getImg() {
return img;
}

public void setImg(String img) {
this.img = img;
}

}
