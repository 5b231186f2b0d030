/*
 * Wraps Android permission calls for the requester class in this package. Plain runtime
 * permissions go through ActivityCompat and ContextCompat. The overlay and write-settings
 * permissions are granted on system settings screens, so they are requested by starting a settings
 * activity for a result and checked through Settings. Below API 23 (M), the special-permission
 * checks report granted and the request methods do nothing.
 */
package com.norsato.utils.marshmallow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class MarshmallowPermissionUtil {

    private MarshmallowPermissionUtil() { }

    static void doRequestPermissions(final Activity activity, String[] permissions, int requestCode) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }


    /**
     * A denied permission gives a value other than PERMISSION_GRANTED and so yields false.
     */
    static boolean isPermissionGranted(final Context context, String permission) {
        int permissionResult = ContextCompat.checkSelfPermission(context, permission);
        return permissionResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Starts the overlay settings screen for this package only while drawing over other apps is
     * not yet allowed; the user's choice comes back through the activity's onActivityResult under
     * requestCode.
     */
    static void doPermissionForSystemAlertWindow(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity.getBaseContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Same flow as the overlay request, but for the screen that allows writing system settings.
     */
    static void doPermissionForWriteSettings(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(activity.getBaseContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    static boolean isPermissionGrantedForSystemAlertWindow(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.canDrawOverlays(context.getApplicationContext()) : true;
    }

    static boolean isPermissionGrantedForWriteSettings(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? Settings.System.canWrite(context.getApplicationContext()) : true;
    }

    static boolean shouldShowRequestPermissionRationale(Activity activity, String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /**
     * Opens this app's details page in system settings; the package URI built from the context's
     * package name picks which app is shown.
     */
    static void openApplicationSettings(Context context){
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appSettingsIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(appSettingsIntent);
    }

}
