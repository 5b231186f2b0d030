/*
 * Plain holder for one comparison entry: an integer pair for the selected and unselected image, a
 * selection flag, a skin type with its numeric value, survey result texts, a survey-filled flag
 * and a time. It has no Gson annotations and its fields are package-private. Other classes in this
 * package can therefore read and write them directly, bypassing the setters.
 */
package com.norsato.components.model.quickmeasure;

public class QMCompareModel {

    Integer selectedImagePath;
    Integer unSelectedImagePath;
    /**
     * A boxed Boolean that is null until set. getSlected then returns null, and using that result
     * in a condition unboxes it and throws NullPointerException.
     */
    Boolean isSlected;

    String skinType;
    Double skinValue;

    String skinTypeSurveyResult;
    String allergeySurveyResult;
    String skinResult;

    /**
     * A primitive, so it starts false, whereas the boxed fields start null.
     */
    boolean isSurveyFill;
    /**
     * A boxed Long that stays null until setTime is called; unboxing it before then throws
     * NullPointerException.
     */
    Long time;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public boolean isSurveyFill() {
        return isSurveyFill;
    }

    public void setSurveyFill(boolean surveyFill) {
        isSurveyFill = surveyFill;
    }

    public String getAllergeySurveyResult() {
        return allergeySurveyResult;
    }

    public void setAllergeySurveyResult(String allergeySurveyResult) {
        this.allergeySurveyResult = allergeySurveyResult;
    }

    public String getSkinTypeSurveyResult() {
        return skinTypeSurveyResult;
    }

    public void setSkinTypeSurveyResult(String skinTypeSurveyResult) {
        this.skinTypeSurveyResult = skinTypeSurveyResult;
    }

    public String getSkinResult() {
        return skinResult;
    }

    public void setSkinResult(String skinResult) {
        this.skinResult = skinResult;
    }

    public String getSkinType() {
        return skinType;
    }

    public void setSkinType(String skinType) {
        this.skinType = skinType;
    }

    public Double getSkinValue() {
        return skinValue;
    }

    public void setSkinValue(Double skinValue) {
        this.skinValue = skinValue;
    }

    public Boolean getSlected() {
        return isSlected;
    }

    public void setSlected(Boolean slected) {
        isSlected = slected;
    }

    public Integer getSelectedImagePath() {
        return selectedImagePath;
    }

    public void setSelectedImagePath(Integer selectedImagePath) {
        this.selectedImagePath = selectedImagePath;
    }

    public Integer getUnSelectedImagePath() {
        return unSelectedImagePath;
    }

    public void setUnSelectedImagePath(Integer unSelectedImagePath) {
        this.unSelectedImagePath = unSelectedImagePath;
    }
}
