/*
 * Splits log messages into fixed-length logcat lines, and passes log entries on to StorageManager
 * for file storage unless a secure preference turns logging off. It also holds helpers for hourly
 * log files in the logs folder under the private storage path: file names are timestamps, which
 * getLogFilesNamesAsDates parses back into a newest-first list that getFilePath and
 * deleteUnusedLogFiles then consume. Parsing and formatting of those names share one pattern and
 * the reports time zone, so a name written by one helper can be matched by another.
 */
package com.norsato.utils.manager;

import com.norsato.components.constants.ConstantsCommon;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.L;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ReportsManager
 * <p>
 * Managing log report files
 */
public class ReportsManager {
    private static final String TAG = ReportsManager.class.getName();
    private static ReportsManager instance = null;
    /**
     * Maximum characters per logcat line; longer messages are split by log.
     */
    private final int MAX_LOG_LINE_LENGTH = 200;
    /**
     * Hyphens stand in for colons in the time part because these strings become file names.
     */
    private String saveFileDateFormat = "dd-MM-yyyy HH-mm-ss";
    /**
     * Excluded when log file names are parsed as dates, and removed by
     * deleteOldActivityReportFile.
     */
    private String activityReportFileName = "activity_report.txt";

    /**
     * Default constructor ReportsManager()
     */
    private ReportsManager() {
    }

    /**
     * Lazily creates the instance on first call; there is no locking around the null check.
     */
    public static ReportsManager getInstance() {
        if (instance == null) {
            instance = new ReportsManager();
        }
        return instance;
    }

    /**
     * The returned consumer logs a fixed debug line and does not use the throwable it receives.
     */
    private static Consumer<Throwable> logRefreshTokenErrorAndSendActivityReport() {
        return throwable -> {
            L.d(TAG, "Token failed to refresh : ");
        };
    }

    /**
     * Get sub directory path reports
     */
    private String getPath() {
        return StorageManager.getInstance().getPrivateStorageFilePath();
    }

    /**
     * Get list of all log files saved in storage
     */
    private List<Date> getLogFilesNamesAsDates() {
        File path = new File(getPath());
        if (!path.exists()) {
            path.mkdirs();
        }
        List<Date> fileNameDates = new ArrayList<>();
        File[] files = null;
        // Checked again because mkdirs can fail; if the folder is still missing, files stays null
        // and the list falls back to the current date.
        if (path.exists()) {
            String folderPath = path.getPath() + "/logs";
            File folder = new File(folderPath);
            files = folder.listFiles();
        }
        if (files != null && files.length != 0) {
            for (File file : files) {
                // Names that do not parse with the pattern are skipped, since getDateFromString
                // returns null for them.
                if (file.isFile() && !file.getName().equals(activityReportFileName)) {
                    // DateFormat.parse(String) stops after the timestamp and ignores trailing
                    // text, so a name ending in ".txt" still parses.
                    Date date = getDateFromString(file.getName(), saveFileDateFormat);
                    if (date != null) {
                        fileNameDates.add(date);
                    }
                }
            }
            // Sorted newest first, so index 0 is the most recent log file.
            Collections.sort(fileNameDates, new Comparator<Date>() {
                @Override
                public int compare(Date t1, Date t2) {
                    if (t1 != null && t2 != null) {
                        return t2.compareTo(t1);
                    }
                    return 0;
                }
            });
        } else {
            fileNameDates.add(getNowDate());
        }
        // Guarantees a non-empty list, which getFilePath relies on when it reads index 0.
        if (fileNameDates.isEmpty()) {
            fileNameDates.add(getNowDate());
        }
        return fileNameDates;
    }

    /**
     * Get the current date
     */
    private Date getNowDate() {
        return new Date();
    }

    /**
     * Parse {@link String} type to {@link Date}
     */
    private Date getDateFromString(String dateInAsString, String pattern) {
        DateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // The same time zone is used when formatting names, so parsed and formatted values
        // round-trip to the same file name.
        format.setTimeZone(ConstantsCommon.Reports.TIMEZONE);
        Date date = null;
        try {
            date = format.parse(dateInAsString);
        } catch (Exception e) {
            L.printStackTrace(ReportsManager.class, e);
        }
        return date;
    }

    /**
     * Get current file path
     */
    private String getFilePath(List<Date> fileNameDates) {
        // Example: if the newest file is from 10:00 and it is now 10:40, that name is reused; at
        // 11:05 the hour has passed, so a new name based on the current time is built.
        Date date = fileNameDates.get(0);
        long timeInMilisecond = date.getTime();
        timeInMilisecond += 1000 * 60 * 60;
        Date nextHourDate = new Date(timeInMilisecond);
        boolean isUploadingLogs = nextHourDate.before(getNowDate());
        String fileName;
        if (isUploadingLogs) {
            fileName = getNowDateAsString(saveFileDateFormat);
        } else {
            fileName = getStringFromDate(date, saveFileDateFormat);
        }
        fileName += ".txt";
        // The returned path is relative and starts with a separator, meant to be appended to the
        // private storage path.
        return "/logs/" + fileName;
    }

    /**
     * Get current time as {@link String} object
     */
    private String getNowDateAsString(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(ConstantsCommon.Reports.TIMEZONE);
        return format.format(System.currentTimeMillis());
    }

    /**
     * Get {@link String} from param {@link Date}
     */
    private String getStringFromDate(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(ConstantsCommon.Reports.TIMEZONE);
        return format.format(date);
    }

    /**
     * Deleting any reports beyond the 48 most recent ones
     */
    private void deleteUnusedLogFiles(List<Date> fileNameDates) {
        int count = fileNameDates.size();
        if (count > 48) {
            // Walks from the oldest entry down to index 48; with 50 dates, indexes 49 and 48 are
            // deleted and the 48 newest remain.
            for (int index = fileNameDates.size() - 1; index >= 48; index--) {
                Date date = fileNameDates.get(index);
                // The date is formatted back with the save pattern to rebuild the file name it
                // came from, without the extension.
                deleteReport(getStringFromDate(date, saveFileDateFormat));
            }
        }
    }

    /**
     * Deleting the report file named after the given date
     */
    private void deleteReport(String date) {
        File folder = new File(getPath() + "/logs");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The extension is added here, so callers pass only the timestamp part of the name.
        String completePath = folder + "/" + date + ".txt";
        File file = new File(completePath);

        // check file
        if (file.exists()) {
            // Delete here.
            boolean deleted = file.delete();
            if (deleted) {
                L.d(getClass(), "File deleted");
            }
        }
    }

    /**
     * Deleting old activity reports file if exists
     */
    private void deleteOldActivityReportFile() {
        String completePath = getPath() + "/logs/" + activityReportFileName;
        File file = new File(completePath);

        // check file
        if (file.exists()) {
            // Delete here.
            boolean deleted = file.delete();
            if (deleted) {
                L.d(getClass(), "File deleted");
            }
        }
    }

    /**
     * Print the log in chunks of {@link #MAX_LOG_LINE_LENGTH} characters, each prefixed with "CmsClientLogs:"
     *
     * @param androidLogType log type
     * @param packageName    sender identifier
     * @param message        is the content of the log
     */
    public void log(int androidLogType, String packageName, String message) {

        // Null or empty messages log nothing. Example: a 450-character message becomes lines of
        // 200, 200 and 50 characters, each with the prefix.
        while (message != null && message.length() > 0) {
            String logMessage;
            String remainingMessage = "";
            if (message.length() > MAX_LOG_LINE_LENGTH) {
                logMessage = message.substring(0, MAX_LOG_LINE_LENGTH);
                remainingMessage = message.substring(MAX_LOG_LINE_LENGTH);
                // The current chunk is cut to the limit while the rest is carried into the next
                // loop pass.
                message = logMessage;
            }
            L.doLogWithType(androidLogType, packageName, "CmsClientLogs:" + message);
            message = remainingMessage;
        }
    }

    /**
     * Write application steps logs in external location in save path {@link StorageManager#getPrivateStorageFilePath()}
     */
    public void storeLogs(final String packageName, final String message, final String logFileName, final boolean canStore, final boolean forceStoreEvenNonDevelopment) {
        try {
            // Returns quietly when secure preferences are not yet set up, so nothing is stored
            // before that point.
            if (SecurePreferencesManager.getInstance() == null) {
                return;
            }
            // Logging is treated as enabled when the preference has never been written.
            if (!SecurePreferencesManager.getInstance().getSecurePreferences().getBoolean("IS_LOOGGING_ENABLE", true)) {
                return;
            }
            // canStore is passed as StorageManager's forceSave flag, which writes the entry at
            // once instead of buffering it.
            StorageManager.getInstance().saveLogToFile(packageName, message, logFileName, canStore, forceStoreEvenNonDevelopment);
        } catch (NullPointerException e) {
        } catch (Exception e) {
            L.d(e.getClass(), e.getMessage());
        }
    }
}
