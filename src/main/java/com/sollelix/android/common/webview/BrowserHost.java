package com.sollelix.android.common.webview;

/**
 * A screen that hosts a BrowserFragment; the page closes its host when the user leaves it.
 */
public interface BrowserHost {
}
