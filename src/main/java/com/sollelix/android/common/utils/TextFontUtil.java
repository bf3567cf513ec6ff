/*
 * Sets a text view's typeface from the font constants. Only TITLE_FONT changes the result: any
 * other value, NUMBER_FONT included, gets the plain default typeface.
 */
package com.sollelix.android.common.utils;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The app's text styles: TITLE_FONT is bold, FONT_DEFAULT plain.
 */
public final class TextFontUtil {
    public static final int FONT_DEFAULT = 0;
    public static final int TITLE_FONT = 1;
    private static final TextFontUtil INSTANCE = new TextFontUtil();
    public static final int NUMBER_FONT = 2;

    public static TextFontUtil getInstance() {
        return INSTANCE;
    }

    public void applyFont(TextView view, int font) {
        view.setTypeface(font == TITLE_FONT ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
