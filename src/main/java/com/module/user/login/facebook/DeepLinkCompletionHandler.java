/*
 * Receives the Facebook SDK's deferred app link result and flattens the native URL and its
 * non-empty query parameters into a map. It hands that map to the DeepLinkCallback if the callback
 * is still alive. It then sets SP_FACEBOOK_DEEPLINK_ACQUISITION so FacebookDeepLinkHelper will not
 * fetch again, and reports the raw data to EventTracker and the log.
 */
package com.module.user.login.facebook;

import android.content.Context;
import android.net.Uri;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.statistics.EventTracker;
import com.facebook.applinks.AppLinkData;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class DeepLinkCompletionHandler implements AppLinkData.CompletionHandler {
    final WeakReference reference;
    final  Context context;

    DeepLinkCompletionHandler(WeakReference reference, Context context) {
        this.reference = reference;
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        // Stays empty when there is no data or native URL, and the callback is still handed the
        // empty map.
        Map map = new HashMap();
        if (appLinkData != null && appLinkData.getArgumentBundle() != null) {
            String nativeUrl = appLinkData.getArgumentBundle().getString("com.facebook.platform.APPLINK_NATIVE_URL");
            if (StringUtils.isNotEmpty(nativeUrl)) {
                map.put("nativeUrl", nativeUrl);
                Uri uri = Uri.parse(nativeUrl);
                // For a native URL with query ref=ad&x=, the map holds nativeUrl plus ref=ad; x is
                // dropped because its value is empty.
                for (String name : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(name);
                    if (StringUtils.isNotEmpty(value)) {
                        map.put(name, value);
                    }
                }
            }
        }

        if (this.reference != null){
            // If the callback has been garbage collected, the map is discarded, but the
            // acquisition flag below is still set.
            if(this.reference.get()!=null){
                ((FacebookDeepLinkHelper.DeepLinkCallback)this.reference.get()).onDeepLinkFetched(map);
            }
        }

        // Set whether or not any link data arrived, so a single fetch completes the check for as
        // long as the preference persists.
        PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), "SP_FACEBOOK_DEEPLINK_ACQUISITION", true);
        StringBuilder builder = new StringBuilder();
        if (appLinkData != null) {
            builder.append("AppLinkData:").append(appLinkData.toString());
            if (appLinkData.getArgumentBundle() != null) {
                builder.append("argument:").append(appLinkData.getArgumentBundle().toString());
            }
        }

        EventTracker.track(this.context, "install", "FBDeepLinkHelper", "AppLinkData", builder.toString());
        Logger.log("FBDeepLinkHelper", "onDeferredAppLinkDataFetched appLinkData:" + builder.toString());
    }
}
