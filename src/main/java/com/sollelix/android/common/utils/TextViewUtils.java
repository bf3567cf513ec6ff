package com.sollelix.android.common.utils;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Small helpers for text views.
 */
public final class TextViewUtils {
    /** Puts the drawable at the start of the text, sized in dp. */
    public static void setDrawable(TextView view, int drawableRes, int widthDp, int heightDp) {
        Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableRes);
        if (drawable != null) {
            drawable.setBounds(0, 0, DimensionUtil.dp2px(view.getContext(), widthDp),
                    DimensionUtil.dp2px(view.getContext(), heightDp));
        }
        view.setCompoundDrawablesRelative(drawable, null, null, null);
    }
}
