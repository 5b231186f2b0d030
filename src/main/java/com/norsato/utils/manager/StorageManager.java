/*
 * Resolves and creates app storage locations and writes log text to files under them. Most path
 * helpers build on getPrivateStorageFilePath, which appends a NorsaTo folder to the active storage
 * directory from FileUtils and creates that folder. Log saving runs off the caller's thread:
 * saveLogToFile schedules saveLogToFileObserver, which formats an entry and either writes it at
 * once or buffers it in secure preferences until enough have gathered. writeToFile then appends to
 * a file in the logs folder, first trimming that file when an unforced write finds it over the
 * size limit. The singleton is created lazily from the application context if createInstance was
 * not called first.
 */
package com.norsato.utils.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.norsato.BeautyApplication;
import com.norsato.components.constants.Constants;
import com.norsato.components.securepreferences.SecurePreferencesManager;
import com.norsato.utils.FileUtils;
import com.norsato.utils.L;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

public class StorageManager {

    private static final String TAG = StorageManager.class.getName();
    private static StorageManager instance;
    private static final String LOG_JSON_FILE = "/log_json.json";
    /**
     * Compared with the file length divided by 1024, so trimming starts at 20000 KB, which is
     * 20,480,000 bytes.
     */
    private static final float MAX_FILE_SIZE_LIMIT_IN_KB = 20000;
    static boolean saveToExternalStorage = Constants.DEV_NON_SECURE;
    private final int deleteDelayCountInt = 200;
    private final String LAST_LOG_CHECK = "last_log_check";
    private Context context;
    private final int mDeleteStackInHr = 1;
    private StringBuffer logsBuffer = new StringBuffer();

    private StorageManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the first context is stored; later calls return the existing instance unchanged.
     */
    public static StorageManager createInstance(Context context) {
        if (instance == null) {
            instance = new StorageManager(context);
        }
        return instance;
    }

    /**
     * Falls back to the application context, so callers need not call createInstance first.
     */
    public static StorageManager getInstance() {
        if (instance == null) {
            StorageManager.createInstance(BeautyApplication.getContext());
        }
        return instance;
    }

    /**
     * True only for the read-only mounted state; any other state, including unmounted, returns
     * false.
     */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /**
     * Each line gets a trailing "\n", so "\r\n" endings come back as "\n" and a non-empty result
     * always ends with a newline; an empty stream gives "". The reader is closed after reading.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }

    /**
     * Get Files directory
     */
    public static File getExternalStorageFilesDirectory() {
        return FileUtils.getCurrentActiveStorageDirectory();
    }

    public static File getInternalStorageFilesDirectory() {
        return new File(BeautyApplication.getInstance().getFilesDir().getAbsolutePath());
    }

    /**
     * Checks for the folder and creates it if missing on every call; the returned path ends with
     * "/", so callers append names such as "media" or "logs" directly.
     */
    public synchronized String getPrivateStorageFilePath() {
        String completePath = FileUtils.getCurrentActiveStorageDirectory().getAbsolutePath() + "/NorsaTo/";
        createFolder(completePath);
        return completePath;
    }


    private void createFolder(String completePath) {
        File folder = new File(completePath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * get JSON stream file List path
     */
    public synchronized String getStorageJSONFilePath() {
        String completePath = getPrivateStorageFilePath();
        File folder = new File(completePath);
        if (folder.exists()) {
            folder.mkdirs();
        }
        return completePath;
    }

    /**
     * Creating external storage file
     */
    public synchronized File createFileInEx(String fileName) {
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            File folder = new File(getPrivateStorageFilePath());
            File file = null;
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                file = new File(folder, fileName);
            }
            return file;
        }
        return null;
    }

    /**
     * When deleteOnExit is true, the folder itself, not the returned file, is registered for
     * deletion when the VM exits.
     */
    public synchronized File createStroyInEx(String fileName, boolean deleteOnExit) {
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            File folder = new File(getPrivateStorageFilePath());
            File file = null;
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                if (deleteOnExit) {
                    folder.deleteOnExit();
                }
                file = new File(folder, fileName);
            }
            return file;
        }
        return null;
    }

    /**
     * Does not create the folder, and the extension is joined straight onto the name, so it must
     * include its dot; the result may point to a file that does not exist.
     */
    public synchronized File getStoryInfo(String fileName, String fileExtension) {
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            File folder = new File(getPrivateStorageFilePath());
            File file = null;
            if (folder.exists()) {
                file = new File(folder, fileName + fileExtension);
            }
            return file;
        }
        return null;
    }

    /**
     * The folder path ends in "/NorsaTo/media", because the private path already ends with a
     * separator.
     */
    public synchronized File createMediaFileInEx(String fileName) {
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            File folder = new File(getPrivateStorageFilePath() + "media");
            File file = null;
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                file = new File(folder, fileName);
            }
            return file;
        }
        return null;
    }

    /**
     * fileLocation is appended to a path ending in "/", so "logs" gives ".../NorsaTo/logs"; any
     * missing folders along it are created.
     */
    public synchronized File createFileInEx(String fileName, String fileLocation) {
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            File folder = new File(getPrivateStorageFilePath());
            File file = null;
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File directory = new File(getPrivateStorageFilePath() + fileLocation);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            if (directory.exists()) {
                file = new File(directory, fileName);
            }
            return file;
        }
        return null;
    }

    /**
     * fileLocation is used as a complete folder path, independent of the private storage folder.
     */
    public synchronized File createFileInExMedia(String fileName, String fileLocation) {
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            File folder = new File(fileLocation);
            File file = null;
            if (!folder.exists()) {
                folder.mkdirs();
            }
            if (folder.exists()) {
                file = new File(folder, fileName);
            }
            return file;
        }
        return null;
    }

    /**
     * Points into the app's internal files directory; the file itself is not created.
     */
    public synchronized File createFileInInternalStorage(String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    public synchronized boolean isFileInInternalStorageExists(String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        return file.exists();
    }


    // region Store logs in file
    public synchronized void saveLogToFile(final String tag, final String message,
                                           final String fileName, boolean forceSave, boolean forceStoreEvenNonDevelopment) {
        // Passes null user info, so forced entries carry no trailing user field.
        saveLogToFile(tag, message, fileName, null, forceSave, forceStoreEvenNonDevelopment);
    }

    /**
     * Returns before the write happens; the outer lock covers only building and subscribing the
     * observable, and the write itself runs later on its own thread.
     */
    public synchronized void saveLogToFile(final String tag, final String message,
                                           final String fileName, final String userInfo, final boolean forceSave, final boolean forceStoreEvenNonDevelopment) {
        // saveLogToFileObserver runs on a new thread when subscribed, holding this instance's lock
        // so that saves stay serialized.
        Observable<String> Observable = io.reactivex.Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                synchronized (StorageManager.this) {
                    return saveLogToFileObserver(tag, message, fileName, userInfo, forceSave, forceStoreEvenNonDevelopment);
                }
            }
        });
        // Schedulers.newThread gives each call a separate thread, and the returned string is not
        // used.
        Observable.subscribeOn(Schedulers.newThread())
                .subscribe();
    }

    /**
     * Always returns ""; the work is done through its side effects on preferences and the log
     * file.
     */
    String saveLogToFileObserver(String tag, String message, String logFileName, String userInfo, boolean forceSave, boolean forceStoreEvenNonDevelopment) {
        String file = "";
        try {
            Date date = new Date();
            date.setTime(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
            String formatedDate = simpleDateFormat.format(date);
            // Each entry starts with "\n" so that appended entries land on separate lines. Forced
            // entries put the time in brackets after the message, and the user info follows only
            // when it is non-null.
            if (forceSave) {
                file = "\n" + tag + ":  " + message + " - [" + formatedDate + "]" + ((userInfo != null) ? (" - " + userInfo) : "");
            } else {
                file = "\n" + formatedDate + "   " + tag + ":  " + message;
            }
        } catch (Exception e) {
            L.d(e.getClass(), e.getMessage());
        }
        if (!forceSave) {
            try {
                // Trace with the default of 1: calls 1 to 49 each buffer their entry and raise the
                // counter; call 50 sees 50, writes all 50 entries together and resets the counter
                // to 1.
                int doSaveAfterCounts = SecurePreferencesManager.getInstance().getSecurePreferences().getInt("log__counter", 1);

                // buffer up to 50 entries in preferences before writing them to the file
                if (doSaveAfterCounts < 50 && !forceStoreEvenNonDevelopment) {
                    SecurePreferencesManager.getInstance().putInt("log__counter", doSaveAfterCounts + 1);
                    SecurePreferencesManager.getInstance().putString("log__data", SecurePreferencesManager.getInstance().getSecurePreferences().getString("log__data", "") + file);
                } else {
                    // Setting forceStoreEvenNonDevelopment writes the buffered entries plus this
                    // one at once, whatever the counter is.
                    SecurePreferencesManager.getInstance().putInt("log__counter", 1);
                    // save locally here.
                    String mOfflineLogs = SecurePreferencesManager.getInstance().getSecurePreferences().getString("log__data", "") + file;

                    // The buffer is emptied before the write, so entries taken from it are no
                    // longer in preferences if the write then fails.
                    SecurePreferencesManager.getInstance().putString("log__data", "");
                    if (!TextUtils.isEmpty(mOfflineLogs)) {
                        // save
                        writeToFile(logFileName, mOfflineLogs, forceSave);
                    }


                }

            } catch (Exception e) {
            }
        } else {
            // Forced entries skip both the preference buffer and the size check in writeToFile.
            writeToFile(logFileName, file, forceSave);
        }
        return "";
    }

    private void writeToFile(final String logFileName, String deviceLogs, boolean forceSave) {
        File file, folder = new File(getPrivateStorageFilePath() + "logs");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The folder path and the name are joined without a separator; if a file already exists at
        // that joined path it is used, and otherwise the file is placed inside the logs folder.
        String completePath = folder + logFileName;
        file = new File(completePath);
        if (!file.exists()) {
            file = new File(folder, logFileName);
        }

        // Only unforced writes can trim the file, so forced writes can grow it past the limit.
        if (!forceSave) {
            isLoggingEnable(file);
        }
        // Opened in append mode; try-with-resources closes the writer even when the append throws.
        try (FileWriter fileWriter = new FileWriter(file, true)) {
            fileWriter.append(deviceLogs);
            fileWriter.flush();
        } catch (Exception e1) {
            L.d(e1.getClass(), e1.getMessage());
        }
    }

    /**
     * Same lookup as writeToFile for the fixed name "device_Logs.log"; the file may not exist yet.
     */
    public File getLogsFile() {
        File file = null;
        File folder = new File(getPrivateStorageFilePath() + "logs");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String completePath = folder + "device_Logs.log";
        file = new File(completePath);
        if (!file.exists()) {
            file = new File(folder, "device_Logs.log");
        }
        return file;
    }

    /**
     * Each check removes at most 200 lines, so a file far above the limit shrinks only gradually
     * across later writes.
     */
    private void isLoggingEnable(File file) {
        float fileSize = getSizeInKb(file.length(), false);
        if (fileSize >= MAX_FILE_SIZE_LIMIT_IN_KB) {
            deleteOverStackFile(file);
        }
    }

    /**
     * Drops the first 200 lines of the file
     */
    public void deleteOverStackFile(File inFile) {
        try {
            BufferedReader file = null;
            file = new BufferedReader(new FileReader(inFile));
            String line;
            StringBuffer inputBuffer = new StringBuffer("");
            int lineNumber = 1;

            while ((line = file.readLine()) != null) {
                if (lineNumber < 1 || lineNumber >= 201) {
                    inputBuffer.append(line + "\n");
                }
                lineNumber++;
            }

            // lineNumber ends one past the count of lines read, so the message prints only when
            // fewer than 200 lines were read.
            int maxLines = 201;
            if (maxLines > lineNumber) {
                System.out.println("End of file reached.");
            }
            file.close();

            FileWriter fileOutput = new FileWriter(inFile);
            fileOutput.write(inputBuffer.toString());
            fileOutput.flush();
            fileOutput.close();
        } catch (Exception e) {
            System.out.println("Something went horribly wrong: " + e.getMessage());
        }
    }

    /**
     * @param size
     * @param si   if true power by 1000 else power by 1024
     * @return return file size
     */
    private float getSizeInKb(long size, boolean si) {
        long fileSizeInBytes = size;
        return fileSizeInBytes / (si ? 1000.0f : 1024.0f);
    }

}
