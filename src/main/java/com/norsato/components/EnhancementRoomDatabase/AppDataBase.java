/*
 * Provides one Room database over AppOperationEntity, stored in NorsaTo.db and shared as a lazily
 * built singleton. Callers first get the instance, then reach data through getDatabaseInterface on
 * it.
 */
package com.norsato.components.EnhancementRoomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {AppOperationEntity.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    private static final String DB_NAME = "NorsaTo.db";
    // Holds the single instance once it is built; it stays null until the first getInstance call.
    private static volatile AppDataBase mAppDatabase;


    // Because the method is synchronized, two threads can't both see null and build two databases.
    // The context passed on the first call is the one given to Room.
    public static synchronized AppDataBase getInstance(Context context) {
        if (mAppDatabase == null) {
            // With fallbackToDestructiveMigration, a version change with no matching migration
            // drops and recreates the tables, so stored rows are lost.
            mAppDatabase =
                    Room.databaseBuilder(context, AppDataBase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
        }
        return mAppDatabase;
    }

    //Database interface ...
    public abstract DatabaseInterface getDatabaseInterface();

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {

        }
    };

}
