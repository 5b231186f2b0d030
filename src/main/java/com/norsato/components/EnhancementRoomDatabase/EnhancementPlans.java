/*
 * Room maps this entity to the table enhancementplans, and each private field becomes a column
 * reached through its getter and setter. The two alarm fields are stored under the names
 * alarm_time and alarm_time2. period and adopt are boxed types, so their columns accept NULL and a
 * plan can be saved without them.
 */
package com.norsato.components.EnhancementRoomDatabase;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A beauty plan with its alarm times; id 0 means not stored yet.
 */
@Entity(tableName = "enhancementplans")
public class EnhancementPlans {
    /**
     * With autoGenerate, an insert whose id is 0 lets SQLite assign the next row id; any other
     * value is stored as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String plans;
    private Integer period;
    @ColumnInfo(name = "alarm_time")
    private String alarmTime;
    @ColumnInfo(name = "alarm_time2")
    private String alarmTime2;
    /**
     * Room stores a Boolean as an INTEGER column holding 1 or 0, or NULL when unset.
     */
    private Boolean adopt;
    private String note;
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlans() {
        return plans;
    }

    public void setPlans(String plans) {
        this.plans = plans;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmTime2() {
        return alarmTime2;
    }

    public void setAlarmTime2(String alarmTime2) {
        this.alarmTime2 = alarmTime2;
    }

    public Boolean getAdopt() {
        return adopt;
    }

    public void setAdopt(Boolean adopt) {
        this.adopt = adopt;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
