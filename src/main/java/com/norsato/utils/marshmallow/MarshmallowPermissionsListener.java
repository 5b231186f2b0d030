/*
 * Callback contract for explaining a permission or reporting it already granted.
 */
package com.norsato.utils.marshmallow;

public interface MarshmallowPermissionsListener {
    void showPermissionExplanation(final int requestCode, String permission);
    void permissionAlreadyGranted(String permission, final int requestCode);
}
