package com.sollelix.android.common.utils;

/**
 * File names taken from URLs.
 */
public final class FileNameUtils {
    /** The last path segment of url without query and extension: ".../file/a1b2.mp3?x=1" gives "a1b2". */
    public static String fromUrl(String url) {
        String name = url.replaceFirst("[?#].*$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
