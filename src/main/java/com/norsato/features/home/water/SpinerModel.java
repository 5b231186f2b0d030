package com.norsato.features.home.water;

/**
 * One spinner row: its label and whether it is the selected one.
 */
public class SpinerModel {
    String text;
    public boolean isSelcted;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setSelcted(boolean selcted) {
        isSelcted = selcted;
    }
}
