package com.norsato.stepper.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Local step store. Table "steps" keeps one offset row per day (the negated sensor total at the
 * day's first reading, so offset + current total = today's steps) and the row with date -1 holds
 * the last sensor total. Table "entries" keeps the steps walked per interval with their time until
 * they are uploaded. One shared instance: each getInstance is paired with a close, and the
 * database closes when the last user closes it (it reopens on the next query).
 */
public class Database extends SQLiteOpenHelper {

    private static final String DB_NAME = "steps";
    private static final int DB_VERSION = 1;
    private static final String TABLE_STEPS = "steps";
    private static final String TABLE_ENTRIES = "entries";
    private static final long CURRENT_STEPS_DATE = -1;

    private static Database instance;
    private static final AtomicInteger openCounter = new AtomicInteger();

    private Database(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized Database getInstance(Context context) {
        if (instance == null) {
            instance = new Database(context.getApplicationContext());
        }
        openCounter.incrementAndGet();
        return instance;
    }

    @Override
    public void close() {
        if (openCounter.decrementAndGet() <= 0) {
            openCounter.set(0);
            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_STEPS + " (date INTEGER, steps INTEGER, time INTEGER)");
        db.execSQL("CREATE TABLE " + TABLE_ENTRIES + " (time INTEGER, steps INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds today's offset row (-steps) when the day has none yet.
     */
    public void insertNewDay(long timeStamp, long date, int steps) {
        if (getSteps(date) != Integer.MIN_VALUE) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("steps", -steps);
        values.put("time", timeStamp);
        getWritableDatabase().insert(TABLE_STEPS, null, values);
    }

    /**
     * The stored steps of the day, or Integer.MIN_VALUE when the day has no row.
     */
    public int getSteps(long date) {
        try (Cursor c = getReadableDatabase().query(TABLE_STEPS, new String[]{"steps"}, "date = ?",
                new String[]{String.valueOf(date)}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : Integer.MIN_VALUE;
        }
    }

    /**
     * The last saved sensor total, 0 when none was saved.
     */
    public int getCurrentSteps() {
        int steps = getSteps(CURRENT_STEPS_DATE);
        return steps == Integer.MIN_VALUE ? 0 : steps;
    }

    public void saveCurrentSteps(int steps) {
        ContentValues values = new ContentValues();
        values.put("steps", steps);
        if (getWritableDatabase().update(TABLE_STEPS, values, "date = ?", new String[]{String.valueOf(CURRENT_STEPS_DATE)}) == 0) {
            values.put("date", CURRENT_STEPS_DATE);
            getWritableDatabase().insert(TABLE_STEPS, null, values);
        }
    }

    public void insertAllEntries(long timeStamp, int steps) {
        ContentValues values = new ContentValues();
        values.put("time", timeStamp);
        values.put("steps", steps);
        getWritableDatabase().insert(TABLE_ENTRIES, null, values);
    }

    /**
     * The (time, steps) entries later than the given time, oldest first.
     */
    public List<Pair<Long, Integer>> getEntriesAfterSpecificTime(long timeStamp) {
        List<Pair<Long, Integer>> entries = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE_ENTRIES, new String[]{"time", "steps"}, "time > ?",
                new String[]{String.valueOf(timeStamp)}, null, null, "time ASC")) {
            while (c.moveToNext()) {
                entries.add(new Pair<>(c.getLong(0), c.getInt(1)));
            }
        }
        return entries;
    }

    /**
     * Drops the uploaded interval entries.
     */
    public void cleanTable() {
        getWritableDatabase().delete(TABLE_ENTRIES, null, null);
    }

    /**
     * Drops every stored step row and entry.
     */
    public void cleanAllTable() {
        getWritableDatabase().delete(TABLE_STEPS, null, null);
        getWritableDatabase().delete(TABLE_ENTRIES, null, null);
    }
}
