package com.sollelix.android.common.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NonoDecimalFormat {
    /** A DecimalFormat of the pattern that writes ASCII digits whatever the device's language. */
    public static DecimalFormat getInstance(String pattern) {
        return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
    }
}
