package com.sollelix.android.common.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Numbers as the app shows them: grouped by thousands.
 */
public final class NumberUtils {
    public static String format(long number) {
        return NumberFormat.getIntegerInstance(Locale.US).format(number);
    }
}
