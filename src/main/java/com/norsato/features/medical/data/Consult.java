/*
 * Gson data model for one consult record, holding strings and lists that are filled from JSON keys
 * named by @SerializedName. Each field has a plain getter and setter that do no checking or
 * conversion, so dates, status and ids stay as the raw strings the JSON carried.
 */
package com.norsato.features.medical.data;

import com.norsato.components.model.prequestion.PreQuestionModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Consult {

    /**
     * Gson fills the field from the "memo_images" key; it stays null when the JSON has no such
     * array, so callers must null-check before iterating.
     */
    @SerializedName("memo_images")
    @Expose
    private List<MemoImage> memoImages = null;

    public String getMemo_desc() {
        return memo_desc;
    }

    public void setMemo_desc(String memo_desc) {
        this.memo_desc = memo_desc;
    }

    /**
     * This field is declared after its accessors; Gson matches it by the serialized name
     * "memo_desc", not by where it sits in the class.
     */
    @Expose
    @SerializedName("memo_desc")
    private String memo_desc;

    public List<MemoImage> getMemoImages() {
        return memoImages;
    }

    public void setMemoImages(List<MemoImage> memoImages) {
        this.memoImages = memoImages;
    }

    public String getRecord_type() {
        return record_type;
    }

    public void setRecord_type(String record_type) {
        this.record_type = record_type;
    }

    @SerializedName("record_type")
    @Expose
    private String record_type;


    /**
     * A single image string, separate from the prescriptionImage list below; the two are filled
     * from different JSON keys and never synced.
     */
    @SerializedName("pres_img")
    @Expose
    private String pres_img;

    public String getPres_img() {
        return pres_img;
    }

    public void setPres_img(String pres_img) {
        this.pres_img = pres_img;
    }

    public List<MemoImage> getPrescriptionImage() {
        return prescriptionImage;
    }

    public void setPrescriptionImage(List<MemoImage> prescriptionImage) {
        this.prescriptionImage = prescriptionImage;
    }

    /**
     * Uses the same MemoImage element type as memoImages and images, so one adapter can render any
     * of the three lists.
     */
    @SerializedName("prescriptionImage")
    @Expose
    private List<MemoImage> prescriptionImage = null;
    /**
     * The accessors for this field are getcPdf and setcPdf, with a lowercase c after get/set.
     */
    @SerializedName("cPdf")
    @Expose
    private String cPdf;


    public String getcPdf() {
        return cPdf;
    }

    public void setcPdf(String cPdf) {
        this.cPdf = cPdf;
    }

    @SerializedName("consultId")
    @Expose
    private String consultId;
    @SerializedName("category")
    @Expose
    private String category;

    /**
     * Stays null when the JSON has no "prequestion" array, as with the other list fields.
     */
    @SerializedName("prequestion")
    @Expose
    private List<PreQuestionModel> prequestion = null;
    @SerializedName("symptoms")
    @Expose
    private String symptoms;
    @SerializedName("images")
    @Expose
    private List<MemoImage> images = null;
    /**
     * Kept as the raw status string; nothing here parses or validates it.
     */
    @SerializedName("diagnose_status")
    @Expose
    private String diagnoseStatus;
    @SerializedName("diagnose_date")
    @Expose
    private String diagnoseDate;

    /**
     * date, memo_date, image_date and diagnose_date are separate raw strings with no shared format
     * enforced by this class.
     */
    @SerializedName("date")
    @Expose
    private String date;

    public String getMemoDate() {
        return memoDate;
    }

    public void setMemoDate(String memoDate) {
        this.memoDate = memoDate;
    }

    @SerializedName("memo_date")
    @Expose
    private String memoDate;

    public String getImageDate() {
        return imageDate;
    }

    public void setImageDate(String imageDate) {
        this.imageDate = imageDate;
    }

    @SerializedName("image_date")
    @Expose
    private String imageDate;

    public String getConsultId() {
        return consultId;
    }

    public void setConsultId(String consultId) {
        this.consultId = consultId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<PreQuestionModel> getPrequestion() {
        return prequestion;
    }

    public void setPrequestion(List<PreQuestionModel> prequestion) {
        this.prequestion = prequestion;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(String symptoms) {
        this.symptoms = symptoms;
    }

    public List<MemoImage> getImages() {
        return images;
    }

    public void setImages(List<MemoImage> images) {
        this.images = images;
    }

    public String getDiagnoseStatus() {
        return diagnoseStatus;
    }

    public void setDiagnoseStatus(String diagnoseStatus) {
        this.diagnoseStatus = diagnoseStatus;
    }

    public String getDiagnoseDate() {
        return diagnoseDate;
    }

    public void setDiagnoseDate(String diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
