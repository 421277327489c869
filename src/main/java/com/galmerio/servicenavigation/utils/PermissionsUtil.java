package com.galmerio.servicenavigation.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission requests.
 */
public final class PermissionsUtil {

    public interface PermissionFunction {
        void allowedFunction();
    }

    /**
     * Runs the function at once when every permission is already granted; otherwise asks for the
     * missing ones, and the answer goes to the activity's onRequestPermissionsResult with
     * requestCode.
     */
    public static void requestPermission(Activity activity, String[] permissions, int requestCode,
                                         PermissionFunction function) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            function.allowedFunction();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }
}
