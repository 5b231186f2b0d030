/*
 * Holds one record that Gson fills from a JSON object, matching each field to the key in its
 * @SerializedName, and exposes every field through a getter and setter that store and return the
 * value as is. It is read as an element of PatientDetailListModel's allQuick list, which
 * PatientDetailBaseModel receives from the API and passes to the presenter. Numeric results are
 * primitive doubles, image locations are Strings and mask entries are untyped Objects. Because of
 * these types, each group behaves differently when the JSON leaves a key out or sends null.
 * Nothing here validates, converts or relates one field to another.
 */
package com.norsato.doctor.model.patient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllQuick {


    @SerializedName("userId")
    @Expose
    private Integer userId;
    /**
     * processDate, processDateString and processDateTimeStamp are three independent fields filled
     * from three keys; no code here derives one from another, so they keep whatever differing
     * values the JSON sends.
     */
    @SerializedName("processDate")
    @Expose
    private String processDate;
    @SerializedName("processDateTimeStamp")
    @Expose
    private Long processDateTimeStamp;
    /**
     * w1 through w3 and the other double fields below are primitive, so a key that is missing or
     * null leaves the field at 0.0; {"w1": null} gives getW1() == 0.0, the same as a real zero.
     */
    @SerializedName("w1")
    @Expose
    private double w1;
    @SerializedName("w2")
    @Expose
    private double w2;
    @SerializedName("w3")
    @Expose
    private double w3;
    /**
     * wt and fwt are read straight from their own keys; no value in this class is computed from
     * the others.
     */
    @SerializedName("wt")
    @Expose
    private double wt;
    @SerializedName("fwt")
    @Expose
    private double fwt;
    /**
     * Only the keys sp1, sp4 and spt are mapped, so a key such as sp2 in the JSON has no field and
     * Gson skips it.
     */
    @SerializedName("sp1")
    @Expose
    private double sp1;
    @SerializedName("sp4")
    @Expose
    private double sp4;
    @SerializedName("spt")
    @Expose
    private double spt;
    /**
     * The same holds for p1, p4 and pt: only these three keys are mapped here.
     */
    @SerializedName("p1")
    @Expose
    private double p1;
    @SerializedName("p4")
    @Expose
    private double p4;
    @SerializedName("pt")
    @Expose
    private double pt;
    /**
     * smoothness, uniformity and skinAge are plain doubles with no range check, so any number in
     * the JSON, including a negative one, is kept.
     */
    @SerializedName("smoothness")
    @Expose
    private double smoothness;
    @SerializedName("uniformity")
    @Expose
    private double uniformity;
    @SerializedName("skinAge")
    @Expose
    private double skinAge;
    /**
     * The image path fields are Strings, so a missing key and a JSON null both leave null, and a
     * caller loading an image from one of them must check for null first.
     */
    @SerializedName("area1ImagePath")
    @Expose
    private String area1ImagePath;
    @SerializedName("area2ImagePath")
    @Expose
    private String area2ImagePath;
    @SerializedName("area3ImagePath")
    @Expose
    private String area3ImagePath;
    @SerializedName("area4ImagePath")
    @Expose
    private String area4ImagePath;
    @SerializedName("w1ProcessedPath")
    @Expose
    private String w1ProcessedPath;
    @SerializedName("w2ProcessedPath")
    @Expose
    private String w2ProcessedPath;
    @SerializedName("w3ProcessedPath")
    @Expose
    private String w3ProcessedPath;
    @SerializedName("fw1ProcessedPath")
    @Expose
    private String fw1ProcessedPath;
    @SerializedName("fw2ProcessedPath")
    @Expose
    private String fw2ProcessedPath;
    @SerializedName("fw3ProcessedPath")
    @Expose
    private String fw3ProcessedPath;
    /**
     * The six mask fields are typed Object, unlike the String processed paths beside them, so Gson
     * builds whatever the JSON holds: a string gives String, a number gives Double, an object
     * gives a map, and null stays null; cast only after an instanceof check.
     */
    @SerializedName("w1MaskPath")
    @Expose
    private Object w1MaskPath;
    @SerializedName("w2MaskPath")
    @Expose
    private Object w2MaskPath;
    @SerializedName("w3MaskPath")
    @Expose
    private Object w3MaskPath;
    @SerializedName("fw1MaskPath")
    @Expose
    private Object fw1MaskPath;
    @SerializedName("fw2MaskPath")
    @Expose
    private Object fw2MaskPath;
    @SerializedName("fw3MaskPath")
    @Expose
    private Object fw3MaskPath;
    /**
     * p1ProcessedPath and p4ProcessedPath are Strings with no matching mask fields, so in this
     * record only the w and fw groups carry masks.
     */
    @SerializedName("p1ProcessedPath")
    @Expose
    private String p1ProcessedPath;
    @SerializedName("p4ProcessedPath")
    @Expose
    private String p4ProcessedPath;
    /**
     * The spColor paths exist only for 1 and 4, matching the sp1 and sp4 keys; the JSON has no
     * field here for any other number.
     */
    @SerializedName("spColor1ProcessedPath")
    @Expose
    private String spColor1ProcessedPath;
    @SerializedName("spColor4ProcessedPath")
    @Expose
    private String spColor4ProcessedPath;
    @SerializedName("outputU4ProcessedPath")
    @Expose
    private String outputU4ProcessedPath;
    @SerializedName("processDateString")
    @Expose
    private String processDateString;
    /**
     * flashStatus, processDateTimeStamp, userId and id are boxed, so they read null when absent,
     * and unboxing one, for example if (record.getFlashStatus()), then throws
     * NullPointerException.
     */
    @SerializedName("flashStatus")
    @Expose
    private Boolean flashStatus;
    @SerializedName("id")
    @Expose
    private Integer id;

    /**
     * The setters assign directly with no checks, so a value set in code replaces what Gson read,
     * even NaN or null.
     */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getProcessDate() {
        return processDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public Long getProcessDateTimeStamp() {
        return processDateTimeStamp;
    }

    public void setProcessDateTimeStamp(Long processDateTimeStamp) {
        this.processDateTimeStamp = processDateTimeStamp;
    }

    public double getW1() {
        return w1;
    }

    public void setW1(double w1) {
        this.w1 = w1;
    }

    public double getW2() {
        return w2;
    }

    public void setW2(double w2) {
        this.w2 = w2;
    }

    public double getW3() {
        return w3;
    }

    public void setW3(double w3) {
        this.w3 = w3;
    }

    public double getWt() {
        return wt;
    }

    public void setWt(double wt) {
        this.wt = wt;
    }

    public double getFwt() {
        return fwt;
    }

    public void setFwt(double fwt) {
        this.fwt = fwt;
    }

    public double getSp1() {
        return sp1;
    }

    public void setSp1(double sp1) {
        this.sp1 = sp1;
    }

    public double getSp4() {
        return sp4;
    }

    public void setSp4(double sp4) {
        this.sp4 = sp4;
    }

    public double getSpt() {
        return spt;
    }

    public void setSpt(double spt) {
        this.spt = spt;
    }

    public double getP1() {
        return p1;
    }

    public void setP1(double p1) {
        this.p1 = p1;
    }

    public double getP4() {
        return p4;
    }

    public void setP4(double p4) {
        this.p4 = p4;
    }

    public double getPt() {
        return pt;
    }

    public void setPt(double pt) {
        this.pt = pt;
    }

    public double getSmoothness() {
        return smoothness;
    }

    public void setSmoothness(double smoothness) {
        this.smoothness = smoothness;
    }

    public double getUniformity() {
        return uniformity;
    }

    public void setUniformity(double uniformity) {
        this.uniformity = uniformity;
    }

    public double getSkinAge() {
        return skinAge;
    }

    public void setSkinAge(double skinAge) {
        this.skinAge = skinAge;
    }

    public String getArea1ImagePath() {
        return area1ImagePath;
    }

    public void setArea1ImagePath(String area1ImagePath) {
        this.area1ImagePath = area1ImagePath;
    }

    public String getArea2ImagePath() {
        return area2ImagePath;
    }

    public void setArea2ImagePath(String area2ImagePath) {
        this.area2ImagePath = area2ImagePath;
    }

    public String getArea3ImagePath() {
        return area3ImagePath;
    }

    public void setArea3ImagePath(String area3ImagePath) {
        this.area3ImagePath = area3ImagePath;
    }

    public String getArea4ImagePath() {
        return area4ImagePath;
    }

    public void setArea4ImagePath(String area4ImagePath) {
        this.area4ImagePath = area4ImagePath;
    }

    public String getW1ProcessedPath() {
        return w1ProcessedPath;
    }

    public void setW1ProcessedPath(String w1ProcessedPath) {
        this.w1ProcessedPath = w1ProcessedPath;
    }

    public String getW2ProcessedPath() {
        return w2ProcessedPath;
    }

    public void setW2ProcessedPath(String w2ProcessedPath) {
        this.w2ProcessedPath = w2ProcessedPath;
    }

    public String getW3ProcessedPath() {
        return w3ProcessedPath;
    }

    public void setW3ProcessedPath(String w3ProcessedPath) {
        this.w3ProcessedPath = w3ProcessedPath;
    }

    public String getFw1ProcessedPath() {
        return fw1ProcessedPath;
    }

    public void setFw1ProcessedPath(String fw1ProcessedPath) {
        this.fw1ProcessedPath = fw1ProcessedPath;
    }

    public String getFw2ProcessedPath() {
        return fw2ProcessedPath;
    }

    public void setFw2ProcessedPath(String fw2ProcessedPath) {
        this.fw2ProcessedPath = fw2ProcessedPath;
    }

    public String getFw3ProcessedPath() {
        return fw3ProcessedPath;
    }

    public void setFw3ProcessedPath(String fw3ProcessedPath) {
        this.fw3ProcessedPath = fw3ProcessedPath;
    }

    /**
     * Returns the Object that Gson built, which is not necessarily a String; the mask field note
     * lists the possible types.
     */
    public Object getW1MaskPath() {
        return w1MaskPath;
    }

    public void setW1MaskPath(Object w1MaskPath) {
        this.w1MaskPath = w1MaskPath;
    }

    public Object getW2MaskPath() {
        return w2MaskPath;
    }

    public void setW2MaskPath(Object w2MaskPath) {
        this.w2MaskPath = w2MaskPath;
    }

    public Object getW3MaskPath() {
        return w3MaskPath;
    }

    public void setW3MaskPath(Object w3MaskPath) {
        this.w3MaskPath = w3MaskPath;
    }

    public Object getFw1MaskPath() {
        return fw1MaskPath;
    }

    public void setFw1MaskPath(Object fw1MaskPath) {
        this.fw1MaskPath = fw1MaskPath;
    }

    public Object getFw2MaskPath() {
        return fw2MaskPath;
    }

    public void setFw2MaskPath(Object fw2MaskPath) {
        this.fw2MaskPath = fw2MaskPath;
    }

    public Object getFw3MaskPath() {
        return fw3MaskPath;
    }

    public void setFw3MaskPath(Object fw3MaskPath) {
        this.fw3MaskPath = fw3MaskPath;
    }

    public String getP1ProcessedPath() {
        return p1ProcessedPath;
    }

    public void setP1ProcessedPath(String p1ProcessedPath) {
        this.p1ProcessedPath = p1ProcessedPath;
    }

    public String getP4ProcessedPath() {
        return p4ProcessedPath;
    }

    public void setP4ProcessedPath(String p4ProcessedPath) {
        this.p4ProcessedPath = p4ProcessedPath;
    }

    public String getSpColor1ProcessedPath() {
        return spColor1ProcessedPath;
    }

    public void setSpColor1ProcessedPath(String spColor1ProcessedPath) {
        this.spColor1ProcessedPath = spColor1ProcessedPath;
    }

    public String getSpColor4ProcessedPath() {
        return spColor4ProcessedPath;
    }

    public void setSpColor4ProcessedPath(String spColor4ProcessedPath) {
        this.spColor4ProcessedPath = spColor4ProcessedPath;
    }

    public String getOutputU4ProcessedPath() {
        return outputU4ProcessedPath;
    }

    public void setOutputU4ProcessedPath(String outputU4ProcessedPath) {
        this.outputU4ProcessedPath = outputU4ProcessedPath;
    }

    public String getProcessDateString() {
        return processDateString;
    }

    public void setProcessDateString(String processDateString) {
        this.processDateString = processDateString;
    }

    public Boolean getFlashStatus() {
        return flashStatus;
    }

    public void setFlashStatus(Boolean flashStatus) {
        this.flashStatus = flashStatus;
    }

    /**
     * id is an Integer, so comparing two records' ids with == compares references outside the
     * small cached range; two separate ids of 1000 compare false with ==, so use equals.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

}
