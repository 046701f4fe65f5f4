/*
 * Checks a set of runtime permissions and asks the system only for those not yet granted. The
 * user's answer comes back through the activity's onRequestPermissionsResult with requestCode.
 */
package com.rennoTec.app.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class AppPermissionsRunTime {

    /**
     * Each constant wraps one manifest permission string, which checkPermission reads directly.
     */
    public enum MyPermissionConstants {
        PERMISSION_READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
        PERMISSION_WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        PERMISSION_CAMERA(Manifest.permission.CAMERA);

        private final String permission;

        MyPermissionConstants(String permission) {
            this.permission = permission;
        }
    }

    /** Asks for the permissions not yet granted; true when all of them are granted already. */
    public static boolean checkPermission(Activity activity, ArrayList<MyPermissionConstants> permissions, int requestCode) {
        ArrayList<String> notGranted = new ArrayList<>();
        for (MyPermissionConstants constant : permissions) {
            if (ContextCompat.checkSelfPermission(activity, constant.permission) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(constant.permission);
            }
        }
        // An empty input list also counts as all granted and returns true without any request.
        if (notGranted.isEmpty()) {
            return true;
        }
        // false means a permission dialog was started, not that access was refused.
        ActivityCompat.requestPermissions(activity, notGranted.toArray(new String[0]), requestCode);
        return false;
    }
}
