package com.quamelio.media.framework.util;

/**
 * Loads the media SDK's native libraries (the decoder's).
 */
public final class NativeLoader {
    private NativeLoader() {
    }

    public static void loadLibrary(String libName) {
        System.loadLibrary(libName);
    }
}
