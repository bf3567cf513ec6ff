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
}
