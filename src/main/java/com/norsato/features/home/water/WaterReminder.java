/*
 * Maps one row of the Room table waterreminder, one field per column under the snake_case names
 * given. Room reads and fills the row through these getters and setters.
 */
package com.norsato.features.home.water;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A water-drinking reminder: its plan, days, alarm time and ringtone; id 0 means not stored yet.
 */
@Entity(tableName = "waterreminder")
public class WaterReminder {
    /**
     * autoGenerate makes Room assign the next id on insert when the field is 0, the int default,
     * so a new reminder needs no id set before it is stored.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "plan_name")
    private String planname;
    /**
     * The dates and the alarm time are stored as plain strings. Their format is set by whoever
     * writes them and is not checked here.
     */
    @ColumnInfo(name = "start_date")
    private String startdate;
    @ColumnInfo(name = "end_date")
    private String enddate;
    @ColumnInfo(name = "alarm_time")
    private String alarmtime;
    @ColumnInfo(name = "alarm_ringtone_name")
    private String alarmringtone;
    @ColumnInfo(name = "alarm_ringtone_uri")
    private String alarmringtoneuri;
    /**
     * A boxed Boolean, so the column holds null when it is never set, and callers that unbox
     * getAlarmring must handle null.
     */
    @ColumnInfo(name = "alarm_ring")
    private Boolean alarmring;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getAlarmtime() {
        return alarmtime;
    }

    public void setAlarmtime(String alarmtime) {
        this.alarmtime = alarmtime;
    }

    public String getAlarmringtone() {
        return alarmringtone;
    }

    public void setAlarmringtone(String alarmringtone) {
        this.alarmringtone = alarmringtone;
    }

    public String getAlarmringtoneuri() {
        return alarmringtoneuri;
    }

    public void setAlarmringtoneuri(String alarmringtoneuri) {
        this.alarmringtoneuri = alarmringtoneuri;
    }

    public Boolean getAlarmring() {
        return alarmring;
    }

    public void setAlarmring(Boolean alarmring) {
        this.alarmring = alarmring;
    }
}
