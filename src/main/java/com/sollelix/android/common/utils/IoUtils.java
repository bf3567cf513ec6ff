package com.sollelix.android.common.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {
    /** Closes a stream if there is one; a failure to close is ignored. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
