// Stand-in for the device's Google advertising id (Google Play services, not served): one random id for this
// process's device, handed over on a worker thread as the real lookup is.
package com.sollelix.android.common.utils;

import android.content.Context;

import com.sollelix.android.common.manager.ThreadManager;

import java.util.UUID;

public final class AdvertisingIdHelper {
    private static final String ADVERTISING_ID = UUID.randomUUID().toString();

    public static void getAdvertisingId(Context context, AdvertisingIdCallback callback) {
        ThreadManager.getInstance().execute(() -> callback.onSuccess(ADVERTISING_ID));
    }

    public interface AdvertisingIdCallback {
        void onSuccess(String advertisingId);
    }
}
