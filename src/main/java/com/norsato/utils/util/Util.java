/*
 * Static helpers that share no state apart from a fixed click delay: a view debounce, URL
 * completion against the server URL, a one-button alert, and the Android 12 exact-alarm check and
 * request.
 */
package com.norsato.utils.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.norsato.BeautyBuildConfig;
import com.norsato.R;

/**
 * Small view, URL and alarm-permission helpers.
 */
public class Util {

    private static final long CLICK_DELAY_MS = 1000;

    /** Disables the view for a second so a double tap starts its action once. */
    public static void preventTwoClick(final View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        view.setEnabled(false);
        // The re-enable runs on the view's UI thread after CLICK_DELAY_MS.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, CLICK_DELAY_MS);
    }

    /** A server path without a scheme is made absolute against the server URL. */
    public static String getCorrectURL(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        String url = path.replace("\\", "/");
        // "http" also covers https; file and content URIs are returned unchanged.
        if (url.startsWith("http") || url.startsWith("file:") || url.startsWith("content:")) {
            return url;
        }
        // Every leading slash is removed, so the path adds no slash of its own after the server
        // URL.
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return BeautyBuildConfig.SERVER_URL + url;
    }

    public static void showAlert(Activity activity, String message) {
        // A missing or finishing activity gets no dialog, because its window may already be gone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog is not cancelable, so only OK closes it.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static boolean isAlarmPermissionGranted(Context context) {
        // Below Android 12, exact alarms need no grant, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            return alarmManager != null && alarmManager.canScheduleExactAlarms();
        }
        return true;
    }

    /**
     * True when exact alarms may be set; otherwise opens the system page that grants them and
     * returns false (the launcher reports the outcome).
     */
    public static boolean AlarmPermissionTask(Fragment fragment, ActivityResultLauncher<Intent> launcher) {
        if (isAlarmPermissionGranted(fragment.requireContext())) {
            return true;
        }
        // The package: URI opens this app's own entry on the exact-alarm page; the request is
        // reached only from Android 12, the only versions where the check can be false.
        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                Uri.parse("package:" + fragment.requireContext().getPackageName()));
        launcher.launch(intent);
        return false;
    }
}
