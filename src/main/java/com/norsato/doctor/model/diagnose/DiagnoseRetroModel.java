/*
 * Room stores each instance as one row of the diagnose table and moves the private fields in and
 * out through the getter and setter pairs. The class only holds values and has no logic of its
 * own.
 */
package com.norsato.doctor.model.diagnose;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A diagnose entry a doctor keeps on the device: a named item of a type with its data; id 0 means
 * not stored yet.
 */
@Entity(tableName = "diagnose")
public class DiagnoseRetroModel {
    /**
     * With autoGenerate, Room treats an id of 0 as unset when the row is inserted and assigns the
     * next row id itself, so callers leave the id alone before the first insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private int type;
    private String data;
    private boolean isNewKey;
    private String isNewKeysData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isNewKey() {
        return isNewKey;
    }

    public void setNewKey(boolean isNewKey) {
        this.isNewKey = isNewKey;
    }

    public String getIsNewKeysData() {
        return isNewKeysData;
    }

    public void setIsNewKeysData(String isNewKeysData) {
        this.isNewKeysData = isNewKeysData;
    }
}
