/*
 * Gson data holder for one stored quick-measure record as the server returns it: numeric scores,
 * processed and area image paths, four region rectangles, processing dates, several user and
 * record ids and the nested questionnaire answers in QuesData. Each field is bound to its JSON key
 * by @SerializedName, which lets keys such as java_userId land in camelCase fields, and @Expose
 * keeps the field included when Gson is built to skip unexposed fields. The class holds no logic;
 * every accessor reads or writes one field unchanged. Boxed fields stay null when their key is
 * absent, while the two primitive fields, acne and redness, fall back to zero.
 */
package com.norsato.features.measure.record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Response {

    /**
     * A primitive double, unlike most other scores, so a missing or null acne key leaves it at 0.0
     * instead of null, and getacne therefore never returns null.
     */
    @SerializedName("acne")
    @Expose
    private double acne;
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
    /**
     * Boxed, so a record without a darkcircle key returns null from getDarkcircle, unlike acne and
     * redness.
     */
    @SerializedName("darkcircle")
    @Expose
    private Double darkcircle;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * A boxed Boolean, so an absent flashStatus key reads as null rather than false; code that
     * unboxes it needs a null check first.
     */
    @SerializedName("flashStatus")
    @Expose
    private Boolean flashStatus;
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
     * An Integer while the other scores are Double: Gson accepts a whole number such as 75 or 75.0
     * here, but a fractional value such as 75.5 fails to parse and the whole Response fails with
     * it.
     */
    @SerializedName("fwt")
    @Expose
    private Integer fwt;
    @SerializedName("outputU4ProcessedPath")
    @Expose
    private String outputU4ProcessedPath;
    @SerializedName("p1")
    @Expose
    private Double p1;
    @SerializedName("p1ProcessedPath")
    @Expose
    private String p1ProcessedPath;
    @SerializedName("p4")
    @Expose
    private Double p4;
    @SerializedName("p4ProcessedPath")
    @Expose
    private String p4ProcessedPath;
    @SerializedName("processDate")
    @Expose
    private String processDate;
    /**
     * Parsed into the separate ProcessDateString type, independent of the plain processDate string
     * above.
     */
    @SerializedName("processDateString")
    @Expose
    private ProcessDateString processDateString;
    /**
     * Stored as a Long, so values outside the int range, such as 3000000000, still parse.
     */
    @SerializedName("processDateTimeStamp")
    @Expose
    private Long processDateTimeStamp;
    @SerializedName("pt")
    @Expose
    private Double pt;
    @SerializedName("rect1")
    @Expose
    private Rect1 rect1;
    @SerializedName("rect2")
    @Expose
    private Rect2 rect2;
    @SerializedName("rect3")
    @Expose
    private Rect3 rect3;
    @SerializedName("rect4")
    @Expose
    private Rect4 rect4;
    /**
     * The record id is a String, while javaId and numId below are numeric ids read from their own
     * keys.
     */
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A primitive like acne: it stays 0.0 when the key is missing, and getredness boxes it into a
     * non-null Double.
     */
    @SerializedName("redness")
    @Expose
    private double redness;
    @SerializedName("skinAge")
    @Expose
    private Double skinAge;
    @SerializedName("smoothness")
    @Expose
    private Double smoothness;
    @SerializedName("sp1")
    @Expose
    private Double sp1;
    @SerializedName("sp4")
    @Expose
    private Double sp4;
    @SerializedName("spColor1ProcessedPath")
    @Expose
    private String spColor1ProcessedPath;
    @SerializedName("spColor4ProcessedPath")
    @Expose
    private String spColor4ProcessedPath;
    @SerializedName("spt")
    @Expose
    private Double spt;
    @SerializedName("uniformity")
    @Expose
    private Double uniformity;
    /**
     * Filled only from the userId key; java_userId below is a separate field, so a reply may set
     * either, both or neither.
     */
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("w1")
    @Expose
    private Double w1;
    @SerializedName("w1ProcessedPath")
    @Expose
    private String w1ProcessedPath;
    @SerializedName("w2")
    @Expose
    private Double w2;
    @SerializedName("w2ProcessedPath")
    @Expose
    private String w2ProcessedPath;
    @SerializedName("w3")
    @Expose
    private Double w3;
    @SerializedName("w3ProcessedPath")
    @Expose
    private String w3ProcessedPath;
    @SerializedName("wt")
    @Expose
    private Double wt;
    @SerializedName("java_userId")
    @Expose
    private Integer javaUserId;
    @SerializedName("java_id")
    @Expose
    private Integer javaId;
    @SerializedName("num_id")
    @Expose
    private Integer numId;
    /**
     * Nested questionnaire answers, null when the reply has no quesData key.
     */
    @SerializedName("quesData")
    @Expose
    private QuesData quesData;
    /**
     * Kept as raw text; nothing in this class parses or checks its content.
     */
    @SerializedName("qmD")
    @Expose
    private String qmD;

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getFlashStatus() {
        return flashStatus;
    }

    public void setFlashStatus(Boolean flashStatus) {
        this.flashStatus = flashStatus;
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
     * Returns the Integer read from fwt, so callers expecting a Double like the other scores must
     * convert it.
     */
    public Integer getFwt() {
        return fwt;
    }

    public void setFwt(Integer fwt) {
        this.fwt = fwt;
    }

    public String getOutputU4ProcessedPath() {
        return outputU4ProcessedPath;
    }

    public void setOutputU4ProcessedPath(String outputU4ProcessedPath) {
        this.outputU4ProcessedPath = outputU4ProcessedPath;
    }

    public Double getP1() {
        return p1;
    }

    public void setP1(Double p1) {
        this.p1 = p1;
    }

    public String getP1ProcessedPath() {
        return p1ProcessedPath;
    }

    public void setP1ProcessedPath(String p1ProcessedPath) {
        this.p1ProcessedPath = p1ProcessedPath;
    }

    public Double getP4() {
        return p4;
    }

    public void setP4(Double p4) {
        this.p4 = p4;
    }

    public String getP4ProcessedPath() {
        return p4ProcessedPath;
    }

    public void setP4ProcessedPath(String p4ProcessedPath) {
        this.p4ProcessedPath = p4ProcessedPath;
    }

    public String getProcessDate() {
        return processDate;
    }

    public void setProcessDate(String processDate) {
        this.processDate = processDate;
    }

    public ProcessDateString getProcessDateString() {
        return processDateString;
    }

    public void setProcessDateString(ProcessDateString processDateString) {
        this.processDateString = processDateString;
    }

    public Long getProcessDateTimeStamp() {
        return processDateTimeStamp;
    }

    public void setProcessDateTimeStamp(Long processDateTimeStamp) {
        this.processDateTimeStamp = processDateTimeStamp;
    }

    public Double getPt() {
        return pt;
    }

    public void setPt(Double pt) {
        this.pt = pt;
    }

    public Rect1 getRect1() {
        return rect1;
    }

    public void setRect1(Rect1 rect1) {
        this.rect1 = rect1;
    }

    public Rect2 getRect2() {
        return rect2;
    }

    public void setRect2(Rect2 rect2) {
        this.rect2 = rect2;
    }

    public Rect3 getRect3() {
        return rect3;
    }

    public void setRect3(Rect3 rect3) {
        this.rect3 = rect3;
    }

    public Rect4 getRect4() {
        return rect4;
    }

    public void setRect4(Rect4 rect4) {
        this.rect4 = rect4;
    }

    public Double getSkinAge() {
        return skinAge;
    }

    public void setSkinAge(Double skinAge) {
        this.skinAge = skinAge;
    }

    public Double getSmoothness() {
        return smoothness;
    }

    public void setSmoothness(Double smoothness) {
        this.smoothness = smoothness;
    }

    public Double getSp1() {
        return sp1;
    }

    public void setSp1(Double sp1) {
        this.sp1 = sp1;
    }

    public Double getSp4() {
        return sp4;
    }

    public void setSp4(Double sp4) {
        this.sp4 = sp4;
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

    public Double getSpt() {
        return spt;
    }

    public void setSpt(Double spt) {
        this.spt = spt;
    }

    public Double getUniformity() {
        return uniformity;
    }

    public void setUniformity(Double uniformity) {
        this.uniformity = uniformity;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Double getW1() {
        return w1;
    }

    public void setW1(Double w1) {
        this.w1 = w1;
    }

    public String getW1ProcessedPath() {
        return w1ProcessedPath;
    }

    public void setW1ProcessedPath(String w1ProcessedPath) {
        this.w1ProcessedPath = w1ProcessedPath;
    }

    public Double getW2() {
        return w2;
    }

    public void setW2(Double w2) {
        this.w2 = w2;
    }

    public String getW2ProcessedPath() {
        return w2ProcessedPath;
    }

    public void setW2ProcessedPath(String w2ProcessedPath) {
        this.w2ProcessedPath = w2ProcessedPath;
    }

    public Double getW3() {
        return w3;
    }

    public void setW3(Double w3) {
        this.w3 = w3;
    }

    public String getW3ProcessedPath() {
        return w3ProcessedPath;
    }

    public void setW3ProcessedPath(String w3ProcessedPath) {
        this.w3ProcessedPath = w3ProcessedPath;
    }

    public Double getWt() {
        return wt;
    }

    public void setWt(Double wt) {
        this.wt = wt;
    }


    /**
     * Returns the value read from the java_userId key, not the one from userId.
     */
    public Integer getJavaUserId() {
        return javaUserId;
    }

    public void setJavaUserId(Integer javaUserId) {
        this.javaUserId = javaUserId;
    }

    public Integer getJavaId() {
        return javaId;
    }

    public void setJavaId(Integer javaId) {
        this.javaId = javaId;
    }

    public Integer getNumId() {
        return numId;
    }

    public void setNumId(Integer numId) {
        this.numId = numId;
    }

    public QuesData getQuesData() {
        return quesData;
    }

    public void setQuesData(QuesData quesData) {
        this.quesData = quesData;
    }

    public String getQmD() {
        return qmD;
    }

    public void setQmD(String qmD) {
        this.qmD = qmD;
    }

    /**
     * Returns null when the darkcircle key was absent, since the field is boxed.
     */
    public Double getDarkcircle() {
        return darkcircle;
    }

    public void setDarkcircle(Double darkcircle) {
        this.darkcircle = darkcircle;
    }

    /**
     * Autoboxes the primitive field, so the result is never null even when the redness key was
     * absent.
     */
    public Double getredness() {
        return redness;
    }

    /**
     * Unboxes its argument into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setredness(Double redness) {
        this.redness = redness;
    }

    /**
     * Like getredness, boxes the primitive field and never returns null; a missing key yields 0.0.
     */
    public Double getacne() {
        return acne;
    }

    /**
     * Unboxes into the primitive field, so passing null throws a NullPointerException.
     */
    public void setacne(Double acne) {
        this.acne = acne;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
