/*
 * Extends URLSpan so that links are drawn without an underline. A click either starts
 * BrowserActivity with the span's URL, when inApp is set, or leaves the click to URLSpan's own
 * handling.
 */
package com.sollelix.android.common.view;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.sollelix.android.common.webview.BrowserActivity;

/**
 * A link span drawn without an underline; an in-app link opens in the app's browser.
 */
public class URLSpanNoUnderline extends URLSpan {
    private final boolean inApp;

    public URLSpanNoUnderline(String url) {
        // The one-argument form makes a link that isn't handled in the app.
        this(url, false);
    }

    public URLSpanNoUnderline(String url, boolean inApp) {
        super(url);
        this.inApp = inApp;
    }

    @Override
    public void onClick(View widget) {
        if (inApp) {
            widget.getContext().startActivity(BrowserActivity.createIntent(widget.getContext(), getURL()));
        } else {
            super.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and the underline first, and clearing the underline
        // afterwards keeps the colour but drops the line.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
