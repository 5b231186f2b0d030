/*
 * Plain in-app data for an award card, set only through the constructor; the image resource id is
 * public and can be changed, while title, reward point text and color have no setters after
 * construction.
 */
package com.norsato.components.model.home;

/**
 * One award card of the home screen.
 */
public class ReferralCodeModel {

    public int image;
    private String title;
    private String rewaordPoint;
    private int colorCode;

    public ReferralCodeModel(int image, String title, String rewaordPoint, int colorCode) {
        this.image = image;
        this.title = title;
        this.rewaordPoint = rewaordPoint;
        this.colorCode = colorCode;
    }

    public String getTitle() {
        return title;
    }

    public String getRewaordPoint() {
        return rewaordPoint;
    }

    public int getColorCode() {
        return colorCode;
    }
}
