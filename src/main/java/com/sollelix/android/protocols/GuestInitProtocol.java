package com.sollelix.android.protocols;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.SortedMap;

/**
 * Guest init at startup: the server gives this install a guest identity (handled by GuestInitCallback).
 */
public final class GuestInitProtocol extends BaseProtocol {
    static final String TAG = GuestInitProtocol.class.getSimpleName();

    final GuestInitListener listener;

    public GuestInitProtocol(GuestInitListener listener) {
        this.listener = listener;
    }

    public void requestGuestInit() {
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/app/init", new SortedMap(),
                new GuestInitCallback(this, System.currentTimeMillis()));
    }

    /** Guest init runs behind the splash mask, so no loading view of its own is shown. */
    void hideLoading() {
    }

    static void notifyError(GuestInitProtocol protocol, ErrorEntity errorEntity) {
        if (protocol.listener != null) {
            protocol.listener.onError(errorEntity);
        }
    }

    public interface GuestInitListener {
        void onInitialized();

        void onError(ErrorEntity errorEntity);
    }
}
