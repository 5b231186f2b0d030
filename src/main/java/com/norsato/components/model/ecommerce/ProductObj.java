/*
 * Maps one product entry of a JSON payload through Gson, each field taking the key named in its
 * @SerializedName, while the getters and setters pass values through unchanged. Boxed Integer and
 * Long fields are null when their key is absent or null.
 */
package com.norsato.components.model.ecommerce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductObj {

@SerializedName("ctg")
@Expose
private String ctg;
@SerializedName("ctgId")
@Expose
private Integer ctgId;
/**
 * Gson binds this field through the annotation, not through the getpId and setpId accessor names,
 * so renaming those accessors leaves parsing unchanged.
 */
@SerializedName("pId")
@Expose
private Integer pId;
@SerializedName("title")
@Expose
private String title;
/**
 * mrp and selpr are Long here but String under the same keys in the ecommerce Response class, so
 * copying between the two needs a conversion. Unboxing a null one throws NullPointerException.
 */
@SerializedName("mrp")
@Expose
private Long mrp;
@SerializedName("selpr")
@Expose
private Long selpr;
@SerializedName("dis")
@Expose
private String dis;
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

public Long getMrp() {
return mrp;
}

public void setMrp(Long mrp) {
this.mrp = mrp;
}

public Long getSelpr() {
return selpr;
}

public void setSelpr(Long selpr) {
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
