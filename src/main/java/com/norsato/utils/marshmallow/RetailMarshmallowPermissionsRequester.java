/*
 * Public entry point for permission handling, where each static method forwards to
 * MarshmallowPermissionUtil. The shared APP_PERMISSIONS list drives the bulk request, the
 * all-granted check and the rationale check. A caller can request and check the listed
 * permissions. When shouldShowPermissionDialog is true, it can show the dialog from
 * createPermissionsDialog, whose buttons either open the app's settings page or finish the
 * activity. Overlay and write-settings permissions have their own request and check pair.
 */
package com.norsato.utils.marshmallow;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norsato.R;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;

public class RetailMarshmallowPermissionsRequester {

    /**
     * Three distinct request codes that callers can pass to the grant methods and match in the
     * activity's result callbacks to tell the requests apart.
     */
    public static final int PERMISSIONS_REQUEST_CODE = 122;
    public static final int WRITE_SETTINGS_PERMISSION_CODE = 200;
    public static final int OVERLAY_PERMISSION_CODE = 566;
    /**
     * Permissions requested together and checked by isAllRequiredPermissionsGranted and
     * shouldShowPermissionDialog; as shown it holds no entries.
     */
    private static final String[] APP_PERMISSIONS = new String[] {
    };

    /**
     * Requests every entry of APP_PERMISSIONS in one call; requestCode is handed back in the
     * activity's onRequestPermissionsResult.
     */
    public static void grantPermission(Activity activity, int requestCode) {
        MarshmallowPermissionUtil.doRequestPermissions(activity, APP_PERMISSIONS, requestCode);
    }

    public static boolean isPermissionGranted(final Context context, String permission) {
        return MarshmallowPermissionUtil.isPermissionGranted(context, permission);
    }

    public static void grantPermissionForSystemAlertWindow(Activity activity, int requestCode) {
        MarshmallowPermissionUtil.doPermissionForSystemAlertWindow(activity, requestCode);
    }
    public static void grantPermissionForWriteSettings(Activity activity, int requestCode) {
        MarshmallowPermissionUtil.doPermissionForWriteSettings(activity, requestCode);
    }

    public static boolean isSystemAlertWindowPermissionGranted(Context context) {
        return MarshmallowPermissionUtil.isPermissionGrantedForSystemAlertWindow(context);
    }

    public static boolean isWriteSettingsPermissionGranted(Context context) {
        return MarshmallowPermissionUtil.isPermissionGrantedForWriteSettings(context);
    }

    /**
     * Returns false at the first denied entry. If ACCESS_FINE_LOCATION is listed, the loop ends
     * there, and entries after it are never checked. With an empty APP_PERMISSIONS the loop never
     * runs and the result is true.
     */
    public static boolean isAllRequiredPermissionsGranted(final Context context) {
        for (String permission : APP_PERMISSIONS) {
            // ACCESS_FINE_LOCATION itself is not checked; the result is decided
            // by WRITE_EXTERNAL_STORAGE instead.
            if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                if (!isPermissionGranted(context, permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * RxJava's any runs over the list, and blockingGet waits on the caller's thread for one
     * boolean. It is true as soon as one permission has a rationale to show, and false for an
     * empty list.
     */
    public static boolean shouldShowPermissionDialog(final Activity activity) {
        return Observable.fromArray(APP_PERMISSIONS)
                .any(new Predicate<String>() {
                    @Override
                    public boolean test(String permission) throws Exception {
                        return MarshmallowPermissionUtil.shouldShowRequestPermissionRationale(activity, permission);
                    }
                })
                .blockingGet();
    }

    /**
     * Builds but does not show the dialog. Because setCancelable is false, the user must pick a
     * button: the positive one opens this app's settings page, and the negative one finishes the
     * activity.
     */
    public static AlertDialog createPermissionsDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(R.string.dialog_permissions_title)
                .setMessage(R.string.dialog_permissions_description)
                .setPositiveButton(R.string.dialog_permissions_positive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MarshmallowPermissionUtil.openApplicationSettings(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .create();
    }
}
