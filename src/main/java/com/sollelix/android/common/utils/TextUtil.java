package com.sollelix.android.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Styles of text views. */
public final class TextUtil {
    /** A rounded background of the colour (corner radius in dp) and a horizontal padding in dp. */
    public static void applyStyle(View view, int colorRes, int radiusDp, int paddingDp) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(ContextCompat.getColor(view.getContext(), colorRes));
        background.setCornerRadius(DimensionUtil.dp2px(view.getContext(), radiusDp));
        view.setBackground(background);
        int padding = DimensionUtil.dp2px(view.getContext(), paddingDp);
        view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
    }
}
