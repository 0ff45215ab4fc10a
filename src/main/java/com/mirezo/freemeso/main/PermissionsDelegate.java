/*
 * Wraps the camera permission for one Activity. hasCameraPermission checks the current grant and
 * requestCameraPermission asks the system under request code 10. The Activity must pass its
 * onRequestPermissionsResult arguments to resultGranted, which answers only for that code.
 */
package com.mirezo.freemeso.main;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 相机权限的检查与申请
 */
class PermissionsDelegate {

    /**
     * Tags this class's request so that resultGranted ignores results of other permission requests
     * made by the same Activity.
     */
    private static final int REQUEST_CODE = 10;
    private final Activity activity;

    PermissionsDelegate(Activity activity) {
        this.activity = activity;
    }

    boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    void requestCameraPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE);
    }

    /** 本类申请的相机权限被授予时为true */
    boolean resultGranted(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // Walks both arrays in step up to the shorter length and decides on the first CAMERA
        // entry. A cancelled request with empty arrays yields false.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.CAMERA.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }
}
