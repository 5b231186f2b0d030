/*
 * Mutable holder for one drink choice: two drawable resource ids for its selected and unselected
 * look, a label, two quantities and a selected flag, all boxed and read or written through plain
 * getters and setters.
 */
package com.norsato.features.home.water;

public class SelectDrinkModel {
    /**
     * A drawable resource id passed to setImageResource by the adapters. It is unboxed there, so
     * it must be non-null whenever the matching state is shown.
     */
    Integer selectedImagePath;
    Integer unSelectedImagePath;
    String drinkType;
    Integer quanityInMl;
    Integer waterQuantity;
    /**
     * Stays null until setSlected is called; the adapters unbox it on every bind.
     */
    Boolean isSlected;

    public Integer getQuanityInMl() {
        return quanityInMl;
    }

    public void setQuanityInMl(Integer quanityInMl) {
        this.quanityInMl = quanityInMl;
    }

    public Integer getWaterQuantity() {
        return waterQuantity;
    }

    public void setWaterQuantity(Integer waterQuantity) {
        this.waterQuantity = waterQuantity;
    }

    public String getDrinkType() {
        return drinkType;
    }

    public void setDrinkType(String drinkType) {
        this.drinkType = drinkType;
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
