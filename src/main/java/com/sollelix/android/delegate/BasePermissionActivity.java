package com.sollelix.android.delegate;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * An activity that asks for the phone-state (IMEI) permission, or for a call's permissions, and reports the answer to
 * onPermissionGranted or onPermissionDenied.
 */
public abstract class BasePermissionActivity extends BaseActivity {
    private static final int REQUEST_IMEI_PERMISSION = 1001;
    private static final int REQUEST_CALL_PERMISSIONS = 1002;
    /** What checkPermissions asks for: a video call needs the camera and the microphone. */
    protected String[] callPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    protected final void checkImeiPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_IMEI_PERMISSION);
        }
    }

    /** Asks for the call permissions (callPermissions) the app lacks, and reports the answer. */
    public void checkPermissions() {
        boolean granted = true;
        for (String permission : callPermissions) {
            granted &= ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermissionTip();
            }
        }
        if (granted) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, callPermissions, REQUEST_CALL_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_IMEI_PERMISSION && requestCode != REQUEST_CALL_PERMISSIONS) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onPermissionGranted();
        } else {
            onPermissionDenied();
        }
    }

    /** Tells the user why the permissions are needed. */
    public void showPermissionTip() {
    }

    /** Lets the user pick a picture (the screens that take one open the picker). */
    public void openImagePicker() {
    }

    public void onPermissionGranted() {
    }

    public void onPermissionDenied() {
    }
}
