package com.norsato.components.RingTone;

/**
 * One ringtone of the ringtone list: its title and whether it is the chosen one ("true"/"false").
 */
public class Ringtones {

    private String title;
    private String isChecked;

    public Ringtones(String title, String isChecked) {
        this.title = title;
        this.isChecked = isChecked;
    }

    public String getTitle() {
        return title;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
