package com.norsato.components.model.precisemeasure;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson data holder for one measurement record. All numeric fields are boxed, so a missing key
 * gives null rather than 0, and unboxing such a value into a primitive throws
 * NullPointerException.
 */
public class PreciseMeasureModel {

	/**
	 * id and userId take whole numbers only. A fractional or out-of-int-range value makes Gson
	 * fail the whole parse.
	 */
	@SerializedName("id")
	@Expose
	private Integer id;

	@SerializedName("userId")
	@Expose
	private Integer userId;
	@SerializedName("processDate")
	@Expose
	private Object processDate;
	@SerializedName("category")
	@Expose
	private Integer category;
	@SerializedName("area")
	@Expose
	private Integer area;
	/**
	 * Float keeps about seven significant digits. A JSON value of 0.123456789 is stored as
	 * 0.12345679 and written back that way.
	 */
	@SerializedName("scoreFw")
	@Expose
	private Float scoreFw;
	@SerializedName("scorePore")
	@Expose
	private Float scorePore;
	@SerializedName("skinBrightness")
	@Expose
	private Float skinBrightness;
	@SerializedName("melanin")
	@Expose
	private Float melanin;
	/**
	 * rgb0, rgb1 and rgb2 are read as three independent keys. Nothing here checks a range or
	 * requires all three to be present, so any one may be null on its own.
	 */
	@SerializedName("rgb0")
	@Expose
	private Float rgb0;
	@SerializedName("rgb1")
	@Expose
	private Float rgb1;
	@SerializedName("rgb2")
	@Expose
	private Float rgb2;
	/**
	 * The path fields are Object. A JSON string yields a String, but check with instanceof before
	 * casting, since any other JSON type is accepted too.
	 */
	@SerializedName("originalImagePath")
	@Expose
	private Object originalImagePath;
	@SerializedName("processedImagePath")
	@Expose
	private Object processedImagePath;
	@SerializedName("maskPath")
	@Expose
	private Object maskPath;
	@SerializedName("processDateString")
	@Expose
	private Object processDateString;
	@SerializedName("flashStatus")
	@Expose
	private Boolean flashStatus;
	/**
	 * A numeric timestamp here arrives as a Double: 1500000000000 becomes 1.5E12. Use ((Number)
	 * value).longValue() to get a long back. A string value stays a String.
	 */
	@SerializedName("processDateTimeStamp")
	@Expose
	private Object processDateTimeStamp;

	/**
	 *
	 * @return
	 *     The userId
	 */
	public Integer getUserId() {
		return userId;
	}

	/**
	 *
	 * @param userId
	 *     The userId
	 */
	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	/**
	 *
	 * @return
	 *     The id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 *
	 * @param id
	 *     The id
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 *
	 * @return
	 *     The processDate
	 */
	public Object getProcessDate() {
		return processDate;
	}

	/**
	 *
	 * @param processDate
	 *     The processDate
	 */
	public void setProcessDate(Object processDate) {
		this.processDate = processDate;
	}

	/**
	 *
	 * @return
	 *     The category
	 */
	public Integer getCategory() {
		return category;
	}

	/**
	 *
	 * @param category
	 *     The category
	 */
	public void setCategory(Integer category) {
		this.category = category;
	}

	/**
	 *
	 * @return
	 *     The area
	 */
	public Integer getArea() {
		return area;
	}

	/**
	 *
	 * @param area
	 *     The area
	 */
	public void setArea(Integer area) {
		this.area = area;
	}

	/**
	 *
	 * @return
	 *     The scoreFw
	 */
	public Float getScoreFw() {
		return scoreFw;
	}

	/**
	 *
	 * @param scoreFw
	 *     The scoreFw
	 */
	public void setScoreFw(Float scoreFw) {
		this.scoreFw = scoreFw;
	}

	/**
	 *
	 * @return
	 *     The scorePore
	 */
	public Float getScorePore() {
		return scorePore;
	}

	/**
	 *
	 * @param scorePore
	 *     The scorePore
	 */
	public void setScorePore(Float scorePore) {
		this.scorePore = scorePore;
	}

	/**
	 *
	 * @return
	 *     The skinBrightness
	 */
	public Float getSkinBrightness() {
		return skinBrightness;
	}

	/**
	 *
	 * @param skinBrightness
	 *     The skinBrightness
	 */
	public void setSkinBrightness(Float skinBrightness) {
		this.skinBrightness = skinBrightness;
	}

	/**
	 *
	 * @return
	 *     The melanin
	 */
	public Float getMelanin() {
		return melanin;
	}

	/**
	 *
	 * @param melanin
	 *     The melanin
	 */
	public void setMelanin(Float melanin) {
		this.melanin = melanin;
	}

	/**
	 *
	 * @return
	 *     The rgb0
	 */
	public Float getRgb0() {
		return rgb0;
	}

	/**
	 *
	 * @param rgb0
	 *     The rgb0
	 */
	public void setRgb0(Float rgb0) {
		this.rgb0 = rgb0;
	}

	/**
	 *
	 * @return
	 *     The rgb1
	 */
	public Float getRgb1() {
		return rgb1;
	}

	/**
	 *
	 * @param rgb1
	 *     The rgb1
	 */
	public void setRgb1(Float rgb1) {
		this.rgb1 = rgb1;
	}

	/**
	 *
	 * @return
	 *     The rgb2
	 */
	public Float getRgb2() {
		return rgb2;
	}

	/**
	 *
	 * @param rgb2
	 *     The rgb2
	 */
	public void setRgb2(Float rgb2) {
		this.rgb2 = rgb2;
	}

	/**
	 *
	 * @return
	 *     The originalImagePath
	 */
	public Object getOriginalImagePath() {
		return originalImagePath;
	}

	/**
	 *
	 * @param originalImagePath
	 *     The originalImagePath
	 */
	public void setOriginalImagePath(Object originalImagePath) {
		this.originalImagePath = originalImagePath;
	}

	/**
	 *
	 * @return
	 *     The processedImagePath
	 */
	public Object getProcessedImagePath() {
		return processedImagePath;
	}

	/**
	 *
	 * @param processedImagePath
	 *     The processedImagePath
	 */
	public void setProcessedImagePath(Object processedImagePath) {
		this.processedImagePath = processedImagePath;
	}

	/**
	 *
	 * @return
	 *     The maskPath
	 */
	public Object getMaskPath() {
		return maskPath;
	}

	/**
	 *
	 * @param maskPath
	 *     The maskPath
	 */
	public void setMaskPath(Object maskPath) {
		this.maskPath = maskPath;
	}

	/**
	 *
	 * @return
	 *     The processDateString
	 */
	public Object getProcessDateString() {
		return processDateString;
	}

	/**
	 *
	 * @param processDateString
	 *     The processDateString
	 */
	public void setProcessDateString(Object processDateString) {
		this.processDateString = processDateString;
	}

	/**
	 *
	 * @return
	 *     The flashStatus
	 */
	public Boolean getFlashStatus() {
		return flashStatus;
	}

	/**
	 *
	 * @param flashStatus
	 *     The flashStatus
	 */
	public void setFlashStatus(Boolean flashStatus) {
		this.flashStatus = flashStatus;
	}

	/**
	 *
	 * @return
	 *     The processDateTimeStamp
	 */
	public Object getProcessDateTimeStamp() {
		return processDateTimeStamp;
	}

	/**
	 *
	 * @param processDateTimeStamp
	 *     The processDateTimeStamp
	 */
	public void setProcessDateTimeStamp(Object processDateTimeStamp) {
		this.processDateTimeStamp = processDateTimeStamp;
	}

}
