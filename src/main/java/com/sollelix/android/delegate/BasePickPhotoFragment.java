package com.sollelix.android.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.ViewDataBinding;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.mvvm.base.BaseFragment;
import com.sollelix.android.mvvm.base.BaseViewModel;

import java.io.File;
import java.io.IOException;

/**
 * A data-bound fragment that lets the user pick a photo from the device: pickPhoto opens the system picker, and the
 * picked photo arrives in onPhotoPicked as its uri and a file of the app's cache that holds a copy of it.
 */
public abstract class BasePickPhotoFragment<B extends ViewDataBinding, VM extends BaseViewModel>
        extends BaseFragment<B, VM> {
    private static final int REQUEST_PICK_PHOTO = 701;

    public void pickPhoto() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToCache(requireContext(), data.getData());
        if (path != null) {
            onPhotoPicked(data.getData(), path);
        }
    }

    public void onPhotoPicked(Uri uri, String path) {
    }

    /** Whether the first load waits until the page is first shown (BaseLazyFragment's onLazyLoad). */
    protected boolean isLazyLoad() {
        return true;
    }

    /** Copies the picked content into the cache directory; null when it cannot be read. */
    public static String copyToCache(Context context, Uri uri) {
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            FileUtils.copy(context, uri, file);
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Logger.logError("BasePickPhotoFragment", e);
            return null;
        }
    }
}
