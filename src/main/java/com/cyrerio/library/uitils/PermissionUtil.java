package com.cyrerio.library.uitils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks for taking and choosing pictures.
 */
public class PermissionUtil {
    private static final String[] PICTURE_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private PermissionUtil() {
    }

    /**
     * Checks the camera and storage permissions. When some are missing it asks for them with this request code
     * (the answer comes to the activity's onRequestPermissionsResult) and returns true; when all are granted it
     * returns false.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : PICTURE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }
}
