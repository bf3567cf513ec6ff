package com.sollelix.android.common.utils;

import java.io.File;

/**
 * Files on the device.
 */
public final class FileUtils {
    /** Whether path names an existing file. */
    public static boolean isFileExists(String path) {
        return StringUtils.isNotEmpty(path) && new File(path).isFile();
    }
}
