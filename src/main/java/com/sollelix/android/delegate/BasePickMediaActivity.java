package com.sollelix.android.delegate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sollelix.android.R;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.PathUtils;

import java.io.File;
import java.io.IOException;

/**
 * An activity that picks a photo or a video through the system picker (ACTION_GET_CONTENT, after the storage
 * permission), copies it into the cache and hands on its path (compressAndSendImage, onVideoPicked) with the
 * loading shown; and that asks for the call permissions (microphone, camera) before a pending call action.
 */
public abstract class BasePickMediaActivity extends BaseActivity {
    private static final int REQUEST_PHOTO = 31;
    private static final int REQUEST_VIDEO = 32;
    private static final int PERMISSION_STORAGE_PHOTO = 33;
    private static final int PERMISSION_STORAGE_VIDEO = 34;
    private static final int PERMISSION_CALL = 35;

    public void pickPhoto() {
        pick(PERMISSION_STORAGE_PHOTO);
    }

    public void pickVideo() {
        pick(PERMISSION_STORAGE_VIDEO);
    }

    private void pick(int permissionRequest) {
        if (!request(permissionRequest, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return;
        }
        boolean photo = permissionRequest == PERMISSION_STORAGE_PHOTO;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(photo ? "image/*" : "video/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, photo ? REQUEST_PHOTO : REQUEST_VIDEO);
    }

    /** Asks for the microphone and camera, then sends the pending action (or drops it when refused). */
    public void checkCallPermissions() {
        if (request(PERMISSION_CALL, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            sendPendingAction();
        }
    }

    /** True when all are granted; else asks for them (the answer comes to onRequestPermissionsResult). */
    private boolean request(int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (requestCode == PERMISSION_CALL) {
            if (granted) {
                sendPendingAction();
            } else {
                resetPendingAction();
            }
        } else if (granted && (requestCode == PERMISSION_STORAGE_PHOTO || requestCode == PERMISSION_STORAGE_VIDEO)) {
            pick(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != REQUEST_PHOTO && requestCode != REQUEST_VIDEO) || resultCode != RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = copyToCache(uri);
        if (requestCode == REQUEST_VIDEO) {
            onVideoPicked(uri, path);
        } else if (path == null) {
            onRetry();
        } else {
            showProgress(getStringRes(R.string.loading));
            compressAndSendImage(path);
        }
    }

    /** The picked file copied into the cache (its path), or null when it can't be read. */
    private String copyToCache(Uri uri) {
        File file = new File(PathUtils.getCacheDir(), "picked_" + System.currentTimeMillis());
        try {
            FileUtils.copy(this, uri, file);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A picked photo (its copy's path), to send; the loading shows meanwhile. */
    public void compressAndSendImage(String photoFilePath) {
    }

    /** A picked video: its uri and its copy's path (null when it can't be read). */
    public void onVideoPicked(Uri uri, String path) {
    }

    /** A picked photo could not be read: pick again. */
    public void onRetry() {
    }

    /** The call permissions are granted: the pending action may go on. */
    public void sendPendingAction() {
    }

    /** The call permissions were refused: the pending action is dropped. */
    public void resetPendingAction() {
    }
}
