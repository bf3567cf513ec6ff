package com.sollelix.android.common.view.emoticon;

import android.text.Spanned;
import android.text.SpannableStringBuilder;

/**
 * Builds styled text piece by piece: each piece carries its own spans.
 */
public class SpanBuilder extends SpannableStringBuilder {
    public SpanBuilder appendWithSpans(CharSequence text, Object... spans) {
        int start = length();
        append(text);
        for (Object span : spans) {
            setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }
}
