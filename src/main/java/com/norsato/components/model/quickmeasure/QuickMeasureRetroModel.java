/*
 * Holds one stored measurement record as a flat set of values that Gson maps to and from JSON,
 * using each field's @SerializedName as the JSON key. Numeric results sit in primitive doubles,
 * image locations in strings, and five regions in nested AreaRect objects, all reached through
 * plain getters and setters that do no checking. The empty constructor leaves every field at its
 * Java default for Gson to fill, while the full constructor sets all fields at once. clone()
 * returns a shallow copy that shares its strings and AreaRect objects with the original.
 */
package com.norsato.components.model.quickmeasure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Declares no interfaces, so Object.clone rejects instances of this exact class with
 * CloneNotSupportedException, and clone() below depends on its catch block for that case.
 */
public class QuickMeasureRetroModel {

    /**
     * Plain text that nothing here parses, and nothing here ties it to processDate,
     * processDateTimeStamp or processDateString, so these values can disagree when set separately.
     */
    @Expose
    @SerializedName("date")
    private String date;
    /**
     * Boxed, so a JSON record without this key leaves it null rather than 0; any caller that
     * unboxes it into an int must check for null first.
     */
    @Expose
    @SerializedName("userId")
    private Integer userId;
    /**
     * Boxed like userId: an absent key or a null argument leaves it null, and unboxing it to long
     * then throws NullPointerException.
     */
    @Expose
    @SerializedName("processDate")
    private Long processDate;
    /**
     * Primitive double: when the JSON lacks this key it stays 0.0, so a stored zero cannot be told
     * apart from a missing value.
     */
    @Expose
    @SerializedName("processDateTimeStamp")
    private double processDateTimeStamp;
    /**
     * The doubles from here through acne follow the same rule: a missing key reads back as 0.0,
     * and any value given, including negatives, NaN or infinities, is stored without range checks.
     */
    @Expose
    @SerializedName("w1")
    private double w1;
    @Expose
    @SerializedName("w2")
    private double w2;
    @Expose
    @SerializedName("w3")
    private double w3;
    @Expose
    @SerializedName("wt")
    private double wt;
    @Expose
    @SerializedName("fwt")
    private double fwt;
    @Expose
    @SerializedName("sp1")
    private double sp1;
    @Expose
    @SerializedName("sp4")
    private double sp4;
    @Expose
    @SerializedName("spt")
    private double spt;
    @Expose
    @SerializedName("p1")
    private double p1;
    @Expose
    @SerializedName("p4")
    private double p4;
    @Expose
    @SerializedName("pt")
    private double pt;
    @Expose
    @SerializedName("smoothness")
    private double smoothness;
    @Expose
    @SerializedName("uniformity")
    private double uniformity;
    @Expose
    @SerializedName("skinAge")
    private double skinAge;
    @Expose
    @SerializedName("darkcircle")
    private double darkcircle;
    @Expose
    @SerializedName("redness")
    private double redness;
    @Expose
    @SerializedName("acne")
    private double acne;
    /**
     * The path strings from here through outputAcneProcessedPath are kept exactly as given;
     * nothing here checks that a file exists, and a missing key leaves the field null.
     */
    @Expose
    @SerializedName("area1ImagePath")
    private String area1ImagePath;
    @Expose
    @SerializedName("area2ImagePath")
    private String area2ImagePath;
    @Expose
    @SerializedName("area3ImagePath")
    private String area3ImagePath;
    @Expose
    @SerializedName("area4ImagePath")
    private String area4ImagePath;
    @Expose
    @SerializedName("w1ProcessedPath")
    private String w1ProcessedPath;
    @Expose
    @SerializedName("w2ProcessedPath")
    private String w2ProcessedPath;
    @Expose
    @SerializedName("w3ProcessedPath")
    private String w3ProcessedPath;
    @Expose
    @SerializedName("fw1ProcessedPath")
    private String fw1ProcessedPath;
    @Expose
    @SerializedName("fw2ProcessedPath")
    private String fw2ProcessedPath;
    @Expose
    @SerializedName("fw3ProcessedPath")
    private String fw3ProcessedPath;
    @Expose
    @SerializedName("p1ProcessedPath")
    private String p1ProcessedPath;
    @Expose
    @SerializedName("p4ProcessedPath")
    private String p4ProcessedPath;
    @Expose
    @SerializedName("spColor1ProcessedPath")
    private String spColor1ProcessedPath;
    @Expose
    @SerializedName("spColor4ProcessedPath")
    private String spColor4ProcessedPath;
    @Expose
    @SerializedName("outputU4ProcessedPath")
    private String outputU4ProcessedPath;
    @Expose
    @SerializedName("outputRedProcessedPath")
    private String outputRedProcessedPath;
    @Expose
    @SerializedName("outputAcneProcessedPath")
    private String outputAcneProcessedPath;
    /**
     * Kept separately from processDate and processDateTimeStamp; no code here derives one from
     * another.
     */
    @Expose
    @SerializedName("processDateString")
    private String processDateString;
    /**
     * Boxed Boolean with three states: true, false, or null when the key was absent; unboxing it,
     * for example in an if condition, throws NullPointerException when it is null.
     */
    @Expose
    @SerializedName("flashStatus")
    private Boolean flashStatus;
    /**
     * Gson builds these from nested JSON objects, and an absent key leaves a field null; the class
     * holds each reference as is and never copies it.
     */
    @Expose
    @SerializedName("rect1")
    private AreaRect rect1;
    @Expose
    @SerializedName("rect2")
    private AreaRect rect2;
    @Expose
    @SerializedName("rect3")
    private AreaRect rect3;
    @Expose
    @SerializedName("rect4")
    private AreaRect rect4;
    @Expose
    @SerializedName("rect5")
    private AreaRect rect5;
    /**
     * Boxed like userId, so a record built with the no-argument constructor and never given an id
     * returns null here.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    public String type;

    public double getRedness() {
        return redness;
    }

    public void setRedness(double redness) {
        this.redness = redness;
    }

    public double getAcne() {
        return acne;
    }

    public void setAcne(double acne) {
        this.acne = acne;
    }

    public String getOutputRedProcessedPath() {
        return outputRedProcessedPath;
    }

    public void setOutputRedProcessedPath(String outputRedProcessedPath) {
        this.outputRedProcessedPath = outputRedProcessedPath;
    }

    public String getOutputAcneProcessedPath() {
        return outputAcneProcessedPath;
    }

    public void setOutputAcneProcessedPath(String outputAcneProcessedPath) {
        this.outputAcneProcessedPath = outputAcneProcessedPath;
    }

    /**
     * Returns the stored AreaRect itself, so edits made through the result change this record and
     * any shallow copy that shares it.
     */
    public AreaRect getRect1() {
        return rect1;
    }

    /**
     * Stores the caller's object without copying it; passing null clears the region.
     */
    public void setRect1(AreaRect rect1) {
        this.rect1 = rect1;
    }

    public AreaRect getRect2() {
        return rect2;
    }

    public void setRect2(AreaRect rect2) {
        this.rect2 = rect2;
    }

    public AreaRect getRect3() {
        return rect3;
    }

    public void setRect3(AreaRect rect3) {
        this.rect3 = rect3;
    }

    public AreaRect getRect4() {
        return rect4;
    }

    public void setRect4(AreaRect rect4) {
        this.rect4 = rect4;
    }

    public AreaRect getRect5() {
        return rect5;
    }

    public void setRect5(AreaRect rect5) {
        this.rect5 = rect5;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * @return The userId
     */
    public Integer getUserId() {
        // Returns null when no userId was ever set or parsed.
        return userId;
    }

    /**
     * @param userId The userId
     */
    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /**
     * @return The processDate
     */
    public Long getProcessDate() {
        return processDate;
    }

    /**
     * @param processDate The processDate
     */
    public void setProcessDate(Long processDate) {
        // Null is accepted and clears the value; no check ties it to processDateTimeStamp.
        this.processDate = processDate;
    }

    /**
     * @return The processDateTimeStamp
     */
    public double getProcessDateTimeStamp() {
        return processDateTimeStamp;
    }

    /**
     * @param processDateTimeStamp The processDateTimeStamp
     */
    public void setProcessDateTimeStamp(double processDateTimeStamp) {
        this.processDateTimeStamp = processDateTimeStamp;
    }

    /**
     * @return The w1
     */
    public double getW1() {
        return w1;
    }

    /**
     * @param w1 The w1
     */
    public void setW1(double w1) {
        // Stores NaN or infinity unchanged; a default Gson instance throws
        // IllegalArgumentException when it meets such a value while serializing.
        this.w1 = w1;
    }

    /**
     * @return The w2
     */
    public double getW2() {
        return w2;
    }

    /**
     * @param w2 The w2
     */
    public void setW2(double w2) {
        this.w2 = w2;
    }

    /**
     * @return The w3
     */
    public double getW3() {
        return w3;
    }

    /**
     * @param w3 The w3
     */
    public void setW3(double w3) {
        this.w3 = w3;
    }

    /**
     * @return The wt
     */
    public double getWt() {
        return wt;
    }

    /**
     * @param wt The wt
     */
    public void setWt(double wt) {
        this.wt = wt;
    }

    /**
     * @return The fwt
     */
    public double getFwt() {
        return fwt;
    }

    /**
     * @param fwt The fwt
     */
    public void setFwt(double fwt) {
        this.fwt = fwt;
    }

    /**
     * @return The sp1
     */
    public double getSp1() {
        return sp1;
    }

    /**
     * @param sp1 The sp1
     */
    public void setSp1(double sp1) {
        this.sp1 = sp1;
    }

    /**
     * @return The sp4
     */
    public double getSp4() {
        return sp4;
    }

    /**
     * @param sp4 The sp4
     */
    public void setSp4(double sp4) {
        this.sp4 = sp4;
    }

    /**
     * @return The spt
     */
    public double getSpt() {
        return spt;
    }

    /**
     * @param spt The spt
     */
    public void setSpt(double spt) {
        this.spt = spt;
    }

    /**
     * @return The p1
     */
    public double getP1() {
        return p1;
    }

    /**
     * @param p1 The p1
     */
    public void setP1(double p1) {
        this.p1 = p1;
    }

    /**
     * @return The p4
     */
    public double getP4() {
        return p4;
    }

    /**
     * @param p4 The p4
     */
    public void setP4(double p4) {
        this.p4 = p4;
    }

    /**
     * @return The pt
     */
    public double getPt() {
        return pt;
    }

    /**
     * @param pt The pt
     */
    public void setPt(double pt) {
        this.pt = pt;
    }

    /**
     * @return The smoothness
     */
    public double getSmoothness() {
        return smoothness;
    }

    /**
     * @param smoothness The smoothness
     */
    public void setSmoothness(double smoothness) {
        this.smoothness = smoothness;
    }

    /**
     * @return The darkcircle
     */
    public double getDarkcircle() {
        return darkcircle;
    }

    /**
     * @param darkcircle The darkcircle
     */
    public void setDarkcircle(double darkcircle) {
        this.darkcircle = darkcircle;
    }

    /**
     * @return The uniformity
     */
    public double getUniformity() {
        return uniformity;
    }

    /**
     * @param uniformity The uniformity
     */
    public void setUniformity(double uniformity) {
        this.uniformity = uniformity;
    }

    /**
     * @return The skinAge
     */
    public double getSkinAge() {
        return skinAge;
    }

    /**
     * @param skinAge The skinAge
     */
    public void setSkinAge(double skinAge) {
        this.skinAge = skinAge;
    }

    /**
     * @return The area1ImagePath
     */
    public String getArea1ImagePath() {
        // May return null when the key was absent, or whatever string was stored; callers that
        // open the path must handle both.
        return area1ImagePath;
    }

    /**
     * @param area1ImagePath The area1ImagePath
     */
    public void setArea1ImagePath(String area1ImagePath) {
        this.area1ImagePath = area1ImagePath;
    }

    /**
     * @return The area2ImagePath
     */
    public String getArea2ImagePath() {
        return area2ImagePath;
    }

    /**
     * @param area2ImagePath The area2ImagePath
     */
    public void setArea2ImagePath(String area2ImagePath) {
        this.area2ImagePath = area2ImagePath;
    }

    /**
     * @return The area3ImagePath
     */
    public String getArea3ImagePath() {
        return area3ImagePath;
    }

    /**
     * @param area3ImagePath The area3ImagePath
     */
    public void setArea3ImagePath(String area3ImagePath) {
        this.area3ImagePath = area3ImagePath;
    }

    /**
     * @return The area4ImagePath
     */
    public String getArea4ImagePath() {
        return area4ImagePath;
    }

    /**
     * @param area4ImagePath The area4ImagePath
     */
    public void setArea4ImagePath(String area4ImagePath) {
        this.area4ImagePath = area4ImagePath;
    }

    /**
     * @return The w1ProcessedPath
     */
    public String getW1ProcessedPath() {
        return w1ProcessedPath;
    }

    /**
     * @param w1ProcessedPath The w1ProcessedPath
     */
    public void setW1ProcessedPath(String w1ProcessedPath) {
        this.w1ProcessedPath = w1ProcessedPath;
    }

    /**
     * @return The w2ProcessedPath
     */
    public String getW2ProcessedPath() {
        return w2ProcessedPath;
    }

    /**
     * @param w2ProcessedPath The w2ProcessedPath
     */
    public void setW2ProcessedPath(String w2ProcessedPath) {
        this.w2ProcessedPath = w2ProcessedPath;
    }

    /**
     * @return The w3ProcessedPath
     */
    public String getW3ProcessedPath() {
        return w3ProcessedPath;
    }

    /**
     * @param w3ProcessedPath The w3ProcessedPath
     */
    public void setW3ProcessedPath(String w3ProcessedPath) {
        this.w3ProcessedPath = w3ProcessedPath;
    }

    /**
     * @return The fw1ProcessedPath
     */
    public String getFw1ProcessedPath() {
        return fw1ProcessedPath;
    }

    /**
     * @param fw1ProcessedPath The fw1ProcessedPath
     */
    public void setFw1ProcessedPath(String fw1ProcessedPath) {
        this.fw1ProcessedPath = fw1ProcessedPath;
    }

    /**
     * @return The fw2ProcessedPath
     */
    public String getFw2ProcessedPath() {
        return fw2ProcessedPath;
    }

    /**
     * @param fw2ProcessedPath The fw2ProcessedPath
     */
    public void setFw2ProcessedPath(String fw2ProcessedPath) {
        this.fw2ProcessedPath = fw2ProcessedPath;
    }

    /**
     * @return The fw3ProcessedPath
     */
    public String getFw3ProcessedPath() {
        return fw3ProcessedPath;
    }

    /**
     * @param fw3ProcessedPath The fw3ProcessedPath
     */
    public void setFw3ProcessedPath(String fw3ProcessedPath) {
        this.fw3ProcessedPath = fw3ProcessedPath;
    }

    /**
     * @return The p1ProcessedPath
     */
    public String getP1ProcessedPath() {
        return p1ProcessedPath;
    }

    /**
     * @param p1ProcessedPath The p1ProcessedPath
     */
    public void setP1ProcessedPath(String p1ProcessedPath) {
        this.p1ProcessedPath = p1ProcessedPath;
    }

    /**
     * @return The p4ProcessedPath
     */
    public String getP4ProcessedPath() {
        return p4ProcessedPath;
    }

    /**
     * @param p4ProcessedPath The p4ProcessedPath
     */
    public void setP4ProcessedPath(String p4ProcessedPath) {
        this.p4ProcessedPath = p4ProcessedPath;
    }

    /**
     * @return The spColor1ProcessedPath
     */
    public String getSpColor1ProcessedPath() {
        return spColor1ProcessedPath;
    }

    /**
     * @param spColor1ProcessedPath The spColor1ProcessedPath
     */
    public void setSpColor1ProcessedPath(String spColor1ProcessedPath) {
        this.spColor1ProcessedPath = spColor1ProcessedPath;
    }

    /**
     * @return The spColor4ProcessedPath
     */
    public String getSpColor4ProcessedPath() {
        return spColor4ProcessedPath;
    }

    /**
     * @param spColor4ProcessedPath The spColor4ProcessedPath
     */
    public void setSpColor4ProcessedPath(String spColor4ProcessedPath) {
        this.spColor4ProcessedPath = spColor4ProcessedPath;
    }

    /**
     * @return The outputU4ProcessedPath
     */
    public String getOutputU4ProcessedPath() {
        return outputU4ProcessedPath;
    }

    /**
     * @param outputU4ProcessedPath The outputU4ProcessedPath
     */
    public void setOutputU4ProcessedPath(String outputU4ProcessedPath) {
        this.outputU4ProcessedPath = outputU4ProcessedPath;
    }

    /**
     * @return The processDateString
     */
    public String getProcessDateString() {
        return processDateString;
    }

    /**
     * @param processDateString The processDateString
     */
    public void setProcessDateString(String processDateString) {
        // Does not update processDate, processDateTimeStamp or date, so a caller changing the time
        // of a record must set each of them itself.
        this.processDateString = processDateString;
    }

    /**
     * May return null, so compare with Boolean.TRUE or check for null before using the result as a
     * boolean.
     */
    public Boolean getFlashStatus() {
        return flashStatus;
    }

    public void setFlashStatus(Boolean flashStatus) {
        this.flashStatus = flashStatus;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Reads the public type field, so code using this accessor and code touching the field
     * directly see the same value.
     */
    public String getFrom() {
        return type;
    }

    public void setFrom(String type) {
        this.type = type;
    }

    /**
     * Leaves each double at 0.0 and each reference field at null; Gson can use this constructor
     * when it creates instances during parsing and then sets only the keys present in the JSON.
     */
    public QuickMeasureRetroModel() {
    }

    /**
     * Arguments are positional and their order differs from the field order: id, type and date
     * come after flashStatus, and a long run of double parameters sits side by side, so two
     * swapped doubles still compile and land in the wrong fields. clone() passes its arguments in
     * this same order.
     */
    public QuickMeasureRetroModel(Integer userId, Long processDate, double processDateTimeStamp, double w1, double w2, double w3, double wt, double fwt, double sp1, double sp4, double spt, double p1, double p4, double pt, double smoothness, double uniformity, double skinAge, double darkcircle, double redness, double acne,
                                  String area1ImagePath, String area2ImagePath, String area3ImagePath, String area4ImagePath, String w1ProcessedPath, String w2ProcessedPath, String w3ProcessedPath,
                                  String fw1ProcessedPath, String fw2ProcessedPath, String fw3ProcessedPath, String p1ProcessedPath, String p4ProcessedPath, String spColor1ProcessedPath, String spColor4ProcessedPath,
                                  String outputU4ProcessedPath, String outputRedProcessedPath, String outputAcneProcessedPath, String processDateString, Boolean flashStatus, Integer id, String type, String date, AreaRect rect1,
                                  AreaRect rect2, AreaRect rect3, AreaRect rect4, AreaRect rect5) {
        // Each argument is stored with no null check and no copy, so strings and AreaRect objects
        // are shared with the caller.
        this.userId = userId;
        this.processDate = processDate;
        this.processDateTimeStamp = processDateTimeStamp;
        this.w1 = w1;
        this.w2 = w2;
        this.w3 = w3;
        this.wt = wt;
        this.fwt = fwt;
        this.sp1 = sp1;
        this.sp4 = sp4;
        this.spt = spt;
        this.p1 = p1;
        this.p4 = p4;
        this.pt = pt;
        this.smoothness = smoothness;
        this.uniformity = uniformity;
        this.skinAge = skinAge;
        this.darkcircle = darkcircle;
        this.redness = redness;
        this.acne = acne;
        this.area1ImagePath = area1ImagePath;
        this.area2ImagePath = area2ImagePath;
        this.area3ImagePath = area3ImagePath;
        this.area4ImagePath = area4ImagePath;
        this.w1ProcessedPath = w1ProcessedPath;
        this.w2ProcessedPath = w2ProcessedPath;
        this.w3ProcessedPath = w3ProcessedPath;
        this.fw1ProcessedPath = fw1ProcessedPath;
        this.fw2ProcessedPath = fw2ProcessedPath;
        this.fw3ProcessedPath = fw3ProcessedPath;
        this.p1ProcessedPath = p1ProcessedPath;
        this.p4ProcessedPath = p4ProcessedPath;
        this.spColor1ProcessedPath = spColor1ProcessedPath;
        this.spColor4ProcessedPath = spColor4ProcessedPath;
        this.outputU4ProcessedPath = outputU4ProcessedPath;
        this.outputRedProcessedPath = outputRedProcessedPath;
        this.outputAcneProcessedPath = outputAcneProcessedPath;
        this.processDateString = processDateString;
        this.flashStatus = flashStatus;
        this.id = id;
        this.type = type;
        this.date = date;
        // The five regions are kept as given, so the new record and the caller hold the same
        // AreaRect objects; clone() relies on this when it passes its own rectangles.
        this.rect1 = rect1;
        this.rect2 = rect2;
        this.rect3 = rect3;
        this.rect4 = rect4;
        this.rect5 = rect5;
    }

    /**
     * Overrides Object.clone with public access and a covariant return type, so callers get a
     * QuickMeasureRetroModel without a cast and without handling a checked exception.
     */
    @Override
    public QuickMeasureRetroModel clone() {
        QuickMeasureRetroModel quickMeasureRetroModel;
        // Stays null unless super.clone succeeds, which for Object.clone needs a subclass that
        // implements Cloneable.
        QuickMeasureRetroModel cloneSuper = null;
        try {
            // Object.clone would make a field-by-field shallow copy, but for an instance of this
            // class it throws CloneNotSupportedException, because Cloneable is not implemented,
            // and control moves to the catch block.
            cloneSuper = (QuickMeasureRetroModel) super.clone();

        } catch (CloneNotSupportedException e) {
            // Builds the copy by passing every current field to the full constructor in its
            // parameter order, so a field added to the class must be added both to the constructor
            // and to this call, or the copy will leave it at its default.
            quickMeasureRetroModel = new QuickMeasureRetroModel(userId, processDate, processDateTimeStamp, w1, w2, w3, wt, fwt, sp1, sp4, spt,
                    p1, p4, pt, smoothness, uniformity, skinAge, darkcircle, redness, acne, area1ImagePath, area2ImagePath, area3ImagePath, area4ImagePath,
                    w1ProcessedPath, w2ProcessedPath, w3ProcessedPath, fw1ProcessedPath, fw2ProcessedPath, fw3ProcessedPath, p1ProcessedPath, p4ProcessedPath,
                    spColor1ProcessedPath, spColor4ProcessedPath, outputU4ProcessedPath, outputRedProcessedPath, outputAcneProcessedPath, processDateString,
                    flashStatus, id, type, date, rect1, rect2, rect3, rect4, rect5);
            // Returns from inside the catch block, so the assignment below runs only when
            // super.clone returned normally.
            return quickMeasureRetroModel;
        }
        // Reached only after super.clone succeeded, so cloneSuper is non-null and already holds a
        // shallow copy of every field, the public type field included.
        quickMeasureRetroModel = cloneSuper;
        return quickMeasureRetroModel;
    }
}
