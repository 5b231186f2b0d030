/*
 * Static logging helper. Every call passes through doLogWithType, which first appends a
 * timestamped line to the device log file and then writes to logcat at the matching level. The
 * file write happens only while a stored preference flag is true. Overloads accept either a tag
 * string or a Class, whose canonical name becomes the tag, and n and f log at verbose level.
 * appendLogSec opens, appends and closes the file on every call, so nothing is buffered between
 * calls.
 */
package com.norsato.utils;

import android.util.Log;

import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.manager.StorageManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class L {

    private static final boolean ENABLED = true;

    public static final String logsFileName = "device_Logs.log";

    private L() {
    }

    /**
     * Each line also goes to the device log file. Types other than the five listed, such as
     * Log.ASSERT, log nothing to logcat. Prefixing "" turns a null message into the text "null".
     */
    public static void doLogWithType(int type, String clazz, String message) {
        // The file line is written before the logcat call and uses the raw message, so a null
        // message appears there as "null" too.
        appendLogSec(clazz + ": " + message);
        switch (type) {
            case Log.ERROR:
                Log.e(clazz, "" + message);
                break;
            case Log.WARN:
                Log.w(clazz, "" + message);
                break;
            case Log.INFO:
                Log.i(clazz, "" + message);
                break;
            case Log.DEBUG:
                Log.d(clazz, "" + message);
                break;
            case Log.VERBOSE:
                Log.v(clazz, "" + message);
                break;
        }
    }

    public static boolean hasWritePermissions() {
        // Reads the isPermissionAlllowed flag with a default of false, so nothing reaches the file
        // until that flag has been stored as true.
        return SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("isPermissionAlllowed", false);
    }

    public static void appendLogSec(String message) {
        if (hasWritePermissions()) {
            try {
                //BufferedWriter for performance, true to set append to file flag
                File logFile = StorageManager.getInstance().getLogsFile();

                // The pattern hh is the 12-hour clock and aa the AM/PM marker, so 14:05:09 is
                // written as 02:05:09 PM.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");

                String currentDateandTime = sdf.format(new Date());


                message = currentDateandTime + " ===> " + message;

                // The second FileWriter argument, true, opens the file for appending, so earlier
                // lines are kept.
                BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
                try {
                    buf.append(message);
                    buf.newLine();
                } finally {
                    // Closing in finally flushes the buffered line and releases the file even when
                    // append throws. The outer catch then only prints the stack trace.
                    buf.close();
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void v(Class<?> clazz, String message) {
        // Anonymous and local classes have no canonical name, so for them the tag is null and the
        // file line starts with "null: ".
        doLogWithType(Log.VERBOSE, clazz.getCanonicalName(), message);
    }

    public static void d(Class<?> clazz, String message) {
        doLogWithType(Log.DEBUG, clazz.getCanonicalName(), message);
    }

    public static void i(Class<?> clazz, String message) {
        doLogWithType(Log.INFO, clazz.getCanonicalName(), message);
    }

    public static void e(Class<?> clazz, String message, Throwable t) {
        doLogWithType(Log.ERROR, clazz.getCanonicalName(), message);
    }

    public static void e(String clazz, String message, Throwable t) {

        doLogWithType(Log.ERROR, clazz, message);

    }

    public static void n(String clazz, String message) {
        // Logs at verbose level, the same as f and v.
        doLogWithType(Log.VERBOSE, clazz, message);
    }

    public static void e(String clazz, String message) {
        doLogWithType(Log.ERROR, clazz, message);
    }

    public static void e(Class<?> clazz, String message) {
        doLogWithType(Log.ERROR, clazz.getCanonicalName(), message);
    }

    public static void w(String clazz, String message) {
        doLogWithType(Log.WARN, clazz, message);
    }

    public static void d(String clazz, String message) {
        doLogWithType(Log.DEBUG, clazz, message);
    }

    public static void f(String clazz, String message) {
        doLogWithType(Log.VERBOSE, clazz, message);
    }

    public static void i(String clazz, String message) {
        doLogWithType(Log.INFO, clazz, message);
    }

    public static void printStackTrace(Class<?> clazz, Throwable t) {
        // Only the throwable's message is logged, at error level. A throwable with a null message
        // logs the text "null".
        doLogWithType(Log.ERROR, clazz.getCanonicalName(), "" + t.getMessage());
    }


    public static void w(String clazz, final String message, Throwable t) {

        doLogWithType(Log.WARN, clazz, message);

    }
}
