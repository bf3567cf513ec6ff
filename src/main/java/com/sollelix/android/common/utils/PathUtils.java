/*
 * Resolves the cache folder through AppContextHolder's context, so callers need no context of
 * their own.
 */
package com.sollelix.android.common.utils;

import com.sollelix.android.common.helper.app.AppContextHolder;

public final class PathUtils {
    /** The app's cache folder. */
    public static String getCacheDir() {
        return AppContextHolder.getContext().getCacheDir().getAbsolutePath();
    }
}
