package com.norsato.features.appointment;

/**
 * EventBus event of a changed appointment: the row position in the list with its new date and time.
 */
public class AllApointModel {

    private String date;
    private String time;
    private Integer position;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
