/*
 * Holds one plan's data in mutable form. The constructor fixes id, name, desHeading and desDetail,
 * while every other field has a setter, so a caller can change the choice, score, products, stored
 * id, times, period, date and note on the same object.
 */
package com.norsato.features.enhancementfeature.model;

/**
 * One beauty plan: its type id, texts, today's quick-measure score, adopted products (JSON), the
 * stored plan's id (pId), the period, the two reminder times (JSON of QMAlarmTimeModel), the start
 * date and the note. Kept in the database as part of a PlanData's JSON.
 */
public class PlanObj {

    private int id;
    private String name;
    private String desHeading;
    private String desDetail;
    private boolean selected;
    /**
     * qmValue and period are primitives, so they are never null and read as 0 when never set,
     * whereas the String fields read as null.
     */
    private int qmValue;
    private String products;
    private int pId;
    private String time;
    private int period;
    private String date;
    private String note;
    /**
     * time2 is the only field the constructor does not take, so it stays null until setTime2 is
     * called.
     */
    private String time2;

    /**
     * The four int parameters (id, qmValue, pId, period) can be swapped with one another without a
     * compile error, and so can the String ones, so callers must keep this exact order.
     */
    public PlanObj(int id, String name, String desHeading, String desDetail, boolean selected, int qmValue, String products, int pId, String time, int period, String date, String note) {
        this.id = id;
        this.name = name;
        this.desHeading = desHeading;
        this.desDetail = desDetail;
        this.selected = selected;
        this.qmValue = qmValue;
        this.products = products;
        this.pId = pId;
        this.time = time;
        this.period = period;
        this.date = date;
        this.note = note;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesHeading() {
        return desHeading;
    }

    public String getDesDetail() {
        return desDetail;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getQmValue() {
        return qmValue;
    }

    public void setQmValue(int qmValue) {
        this.qmValue = qmValue;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public int getpId() {
        return pId;
    }

    public void setpId(int pId) {
        this.pId = pId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }
}
