// Stand-in for the Facebook SDK's AppLinkData: the deferred app link of this install is the one a test set
// (setDeferredLink), or none; fetching hands it to the handler on the caller's thread (no network).
package com.facebook.applinks;

import android.content.Context;
import android.os.Bundle;

public final class AppLinkData {
    private static volatile String deferredLink;

    private final Bundle argumentBundle = new Bundle();

    private AppLinkData(String nativeUrl) {
        argumentBundle.putString("com.facebook.platform.APPLINK_NATIVE_URL", nativeUrl);
    }

    /** Test helper: the native URL of the ad that brought this install in; null for none. */
    public static void setDeferredLink(String nativeUrl) {
        deferredLink = nativeUrl;
    }

    /** Calls the handler with the deferred link's data, or with null when there is none. */
    public static void fetchDeferredAppLinkData(Context context, CompletionHandler handler) {
        String link = deferredLink;
        handler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(link));
    }

    /** The link's arguments; the native URL under "com.facebook.platform.APPLINK_NATIVE_URL". */
    public Bundle getArgumentBundle() {
        return argumentBundle;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
