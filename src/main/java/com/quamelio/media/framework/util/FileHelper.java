/*
 * Null-tolerant file checks: a null path gives false instead of an exception.
 */
package com.quamelio.media.framework.util;

import java.io.File;

public final class FileHelper {
    private FileHelper() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        // Also false when nothing was removed.
        return path != null && new File(path).delete();
    }
}
