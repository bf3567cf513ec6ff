package com.sollelix.android.common.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * A drawable set inline in text, as a square of the given size.
 */
public final class ImageSpanUtils {
    public static ImageSpan createImageSpan(Context context, int drawableRes, int sizePx) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        drawable.setBounds(0, 0, sizePx, sizePx);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
