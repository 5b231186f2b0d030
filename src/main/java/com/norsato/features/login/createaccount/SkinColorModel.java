package com.norsato.features.login.createaccount;

/**
 * One skin colour circle of SkinColorAdapter: a "#RRGGBB" colour and whether it is selected.
 */
public class SkinColorModel {
    private String color;
    private boolean selected;

    public SkinColorModel(String color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public String getColor() {
        return color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
