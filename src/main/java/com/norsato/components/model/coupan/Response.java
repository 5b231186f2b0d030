/*
 * Holds one coupon record as Gson maps it from JSON, with no Parcelable or Serializable support.
 * Each field is bound to a JSON key by @SerializedName, and Gson reads and writes the fields
 * directly. The getters and setters only return or replace a field, so they play no part in
 * parsing. Keys absent from the JSON leave their fields null.
 */
package com.norsato.components.model.coupan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Response {

    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    /**
     * Money and count values such as maxDiscount, noUses and amount are Strings. Gson stores a
     * JSON number here as its text, so 50 becomes "50", and a JSON true becomes "true".
     */
    @SerializedName("maxDiscount")
    @Expose
    private String maxDiscount;
    @SerializedName("noUses")
    @Expose
    private String noUses;
    @SerializedName("applyon")
    @Expose
    private String applyon;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("amount")
    @Expose
    private String amount;
    /**
     * Gson parses this key into the ExpiryDate type, and createDate and updateDate below work the
     * same way.
     */
    @SerializedName("expiryDate")
    @Expose
    private ExpiryDate expiryDate;
    @SerializedName("scid")
    @Expose
    private Integer scid;
    /**
     * Gson fills this with an ArrayList of the array's values, so [3, 7] yields a two-element
     * list. A missing key or a JSON null leaves it null.
     */
    @SerializedName("products")
    @Expose
    private List<Integer> products = null;
    @SerializedName("cdata")
    @Expose
    private List<Integer> cdata = null;
    /**
     * Integer fields accept JSON integers, and Gson also takes a quoted integer such as "200". A
     * fractional value like 199.5 makes Gson throw.
     */
    @SerializedName("minPrice")
    @Expose
    private Integer minPrice;
    @SerializedName("couponType")
    @Expose
    private String couponType;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Key matching is case-sensitive, so only the exact key tZ fills this field.
     */
    @SerializedName("tZ")
    @Expose
    private String tZ;
    /**
     * This field is bound to the snake_case key num_id.
     */
    @SerializedName("num_id")
    @Expose
    private Integer numId;
    @SerializedName("couponUsed")
    @Expose
    private Integer couponUsed;
    @SerializedName("createDate")
    @Expose
    private CreateDate createDate;
    @SerializedName("updateDate")
    @Expose
    private UpdateDate updateDate;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("edate")
    @Expose
    private String edate;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getMaxDiscount() {
        return maxDiscount;
    }

    public void setMaxDiscount(String maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public String getNoUses() {
        return noUses;
    }

    public void setNoUses(String noUses) {
        this.noUses = noUses;
    }

    public String getApplyon() {
        return applyon;
    }

    public void setApplyon(String applyon) {
        this.applyon = applyon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public ExpiryDate getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(ExpiryDate expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Integer getScid() {
        return scid;
    }

    public void setScid(Integer scid) {
        this.scid = scid;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object.
     */
    public List<Integer> getProducts() {
        return products;
    }

    public void setProducts(List<Integer> products) {
        this.products = products;
    }

    public List<Integer> getCdata() {
        return cdata;
    }

    public void setCdata(List<Integer> cdata) {
        this.cdata = cdata;
    }

    public Integer getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The accessor names follow the field name tZ as written. Gson works on fields, so renaming
     * these accessors does not affect parsing.
     */
    public String gettZ() {
        return tZ;
    }

    public void settZ(String tZ) {
        this.tZ = tZ;
    }

    public Integer getNumId() {
        return numId;
    }

    public void setNumId(Integer numId) {
        this.numId = numId;
    }

    public Integer getCouponUsed() {
        return couponUsed;
    }

    public void setCouponUsed(Integer couponUsed) {
        this.couponUsed = couponUsed;
    }

    public CreateDate getCreateDate() {
        return createDate;
    }

    public void setCreateDate(CreateDate createDate) {
        this.createDate = createDate;
    }

    public UpdateDate getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(UpdateDate updateDate) {
        this.updateDate = updateDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

}
