package com.norsato.components.EnhancementRoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The entity AppDataBase's annotation names. The tables the app uses are the ones AppDataBase_Impl
 * creates; nothing reads or writes this one.
 */
@Entity
public class AppOperationEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
