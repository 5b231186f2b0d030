package com.norsato.features.appointment;

/**
 * One time slot of a shift as the time slot screen shows it, with whether it is the chosen one.
 */
public class CustomTimeSlotModel {

    private String timeSlot;
    private String shift;
    private String strDate;
    private boolean select;

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }

    public void setShift(String shift) {
        this.shift = shift;
    }

    public String getStrDate() {
        return strDate;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
