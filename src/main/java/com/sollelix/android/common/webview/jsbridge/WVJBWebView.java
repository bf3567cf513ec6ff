package com.sollelix.android.common.webview.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The browser's web view, in its plainest form: a WebView.
 */
public class WVJBWebView extends WebView {
    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
