package com.quamelio.media.framework.util;

import java.io.File;

public final class FileUtil {
    private FileUtil() {
    }

    /** Whether the path names a directory that exists. */
    public static boolean isValidDir(String path) {
        return path != null && !path.isEmpty() && new File(path).isDirectory();
    }
}
