package com.sollelix.android.common.utils;

import com.sollelix.android.common.helper.app.AppContextHolder;

/**
 * Where the app keeps its files.
 */
public final class StorageUtils {
    /** The root of the app's own files. */
    public static String getRootPath() {
        return AppContextHolder.getContext().getFilesDir().getAbsolutePath();
    }

    /** The app's cache directory, ending in a separator (file names are appended to it). */
    public static String getCachePath() {
        return AppContextHolder.getContext().getCacheDir().getAbsolutePath() + "/";
    }
}
