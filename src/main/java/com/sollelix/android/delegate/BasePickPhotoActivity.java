package com.sollelix.android.delegate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sollelix.android.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * A screen that lets the user pick a picture from the device's gallery: pickPhoto opens the picker, and the picked
 * picture, copied to a local file, goes to the result listener (its Uri and the local file's path).
 */
public abstract class BasePickPhotoActivity extends BaseActivity {
    /** Where pictures come from: the gallery. */
    public static final int PICK_MODE_GALLERY = 0;
    protected int pickMode = PICK_MODE_GALLERY;
    private PictureResultListener pictureResultListener;

    public int getPickMode() {
        return pickMode;
    }

    public void setOnPictureResultListener(PictureResultListener listener) {
        pictureResultListener = listener;
    }

    public void pickPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityWithCallback(intent, (requestCode, resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                onPicked(data.getData());
            }
        });
    }

    private void onPicked(Uri uri) {
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            FileUtils.copy(this, uri, file);
        } catch (IOException e) {
            return;
        }
        if (pictureResultListener != null) {
            pictureResultListener.onPictureResult(uri, file.getPath());
        }
    }

    public interface PictureResultListener {
        /** file: the picked picture; url: its local copy's path. */
        void onPictureResult(Uri file, String url);
    }
}
