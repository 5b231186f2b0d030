package com.norsato.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.norsato.utils.commons.system.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Where the app keeps its files, and small file operations on them.
 */
public class FileUtils {

    /** The app's storage root: its external files folder when mounted, else internal files. */
    public static File getCurrentActiveStorageDirectory() {
        Context context = BaseApplication.getInstance();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean removeDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                removeDirectory(child);
            }
        }
        return dir.delete();
    }

    /** Saves a mirror picture as <storage>/NorsaTo/Mirror/<millis>.jpg. */
    public static File saveImage(Bitmap bitmap, Context context) {
        File folder = new File(getCurrentActiveStorageDirectory(), "NorsaTo/Mirror");
        folder.mkdirs();
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            L.e("FileUtils", "Image not saved: " + e.getMessage());
            file.delete();
            return null;
        }
        return file;
    }

    /** Copies a raw resource to the given file path. */
    public static void copyFileFromRawToOthers(Context context, int rawId, String targetPath) {
        File target = new File(targetPath);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            L.e("FileUtils", "Raw file not copied: " + e.getMessage());
        }
    }
}
