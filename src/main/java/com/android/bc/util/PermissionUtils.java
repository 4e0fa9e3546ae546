package com.android.bc.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {

    private PermissionUtils() {}

    /**
     * True when the storage permission is held; else it is requested with requestCode, the answer
     * arrives in the activity's onRequestPermissionsResult, and this returns false.
     */
    public static boolean checkAndRequestPermission(Activity activity, int requestCode) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
