package com.sollelix.android.common.helper.app;

import android.content.Context;

import com.sollelix.android.common.helper.update.ForceUpdateHelper;
import com.sollelix.android.protocols.base.ServerAddressCache;

/**
 * The app's start-up work: the stored server addresses, then the version check. The app is ready when the check
 * has answered (or failed); the splash waits for that.
 */
public final class AppInitManager {
    private static final AppInitManager INSTANCE = new AppInitManager();
    private boolean ready;
    private OnReadyListener onReadyListener;

    public static AppInitManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        ready = false;
        ServerAddressCache.getInstance().loadFromStorage(context);
        ForceUpdateHelper.checkVersion(this::onReady);
    }

    public boolean isReady() {
        return ready;
    }

    public void setOnReadyListener(OnReadyListener listener) {
        onReadyListener = listener;
    }

    private void onReady() {
        ready = true;
        if (onReadyListener != null) {
            onReadyListener.onReady();
        }
    }

    public interface OnReadyListener {
        void onReady();
    }
}
