/*
 * Starts a one-time deferred deep link fetch. It returns early for an invalid context or once
 * acquisition is recorded; otherwise it queues the callback with FacebookSdkInitializer. When the
 * callback runs, it fully initializes the SDK and requests deferred app link data, with
 * DeepLinkCompletionHandler delivering the result.
 */
package com.module.user.login.facebook;

import android.content.Context;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FacebookDeepLinkHelper {

    public static void fetchDeferredDeepLink(Context context, DeepLinkCallback callback) {
        if (!DimensionUtil.isValid(context)) {
            return;
        }
        boolean acquisition = (boolean) PreferenceStoreFactory.getStore().get(context, "SP_FACEBOOK_DEEPLINK_ACQUISITION", false);
        Logger.log("FBDeepLinkHelper", "FBDeepLinkHelper->acquisition:" + acquisition);
        if (acquisition) {
            return;
        }
        // Only a weak reference is queued, so the caller must keep the callback strongly reachable
        // until it runs.
        FacebookSdkInitializer.runWhenReady(context, new WeakReference<Runnable>(callback));
    }


    public static abstract class DeepLinkCallback implements Runnable {

        public abstract void onDeepLinkFetched(Map<String, String> params);

        @Override
        public void run() {
            Context context = FacebookSdkInitializer.getAppContext();
            assert context!=null;
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            // The completion handler also holds this callback weakly, and it takes the same
            // application context.
            AppLinkData.fetchDeferredAppLinkData(context, new DeepLinkCompletionHandler(new WeakReference<>(this),context));
        }
    }
}
