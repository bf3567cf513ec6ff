/*
 * The result is always 32 lowercase hex characters, two for each of MD5's 16 bytes.
 */
package com.quamelio.media.framework.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names of cache files: the MD5 of a URL, in hex.
 */
public final class HashUtil {
    private HashUtil() {
    }

    /**
     * A null text throws NullPointerException at getBytes.
     */
    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x pads to two digits, so byte 0x0a gives "0a". Negative bytes also give two
                // digits.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
