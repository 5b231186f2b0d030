/*
 * Static helpers that send debug output to the Android log under one tag, with all overloads
 * ending in log(String). A throwable becomes its message line followed by one line per stack
 * frame. A cursor becomes a header row of column names and then one tab-separated row per record.
 */
package com.norsato.stepper.helper;

import android.database.Cursor;
import android.util.Log;

import java.io.FileWriter;
import java.util.Date;

public abstract class Logger {

    private static FileWriter fw;
    private static final String APP = "skin_pedometer";
    private static final Date date = new java.util.Date();

    /*
        OUTPUT OPTIONS
     */

    public static void log(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" instead of passing null to the
        // log call.
        log(String.valueOf(throwable.getMessage()));
        for (StackTraceElement element:throwable.getStackTrace()) {
            log(element.toString());
        }
    }

    public static void log(Cursor cursor) {
        // Rewinding first means every row is printed whatever position the caller left the cursor
        // at; on an empty cursor isAfterLast is already true, so only the header row is logged.
        cursor.moveToFirst();

        // display column headers which are names
        String columns = "";
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            columns += cursor.getColumnName(i) + "\t| ";
        }
        log(columns);

        // display data
        while(!cursor.isAfterLast()) {
            String cursorValue = "";
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Each column is read as a string, and SQL NULL values show up as "null" through
                // string concatenation.
                cursorValue += cursor.getString(i) + "\t| ";
            }
            log(cursorValue);
            cursor.moveToNext();
        }
    }

    public static void log(String message) {
        Log.d(APP, message);
    }

    /*
        RELEASE
     */

    @Override
    protected void finalize() throws Throwable {
        try {
            if (fw != null)
                fw.close();
        } finally {
            super.finalize();
        }
    }
}
