/*
 * Handles the response of the guest-initialization request made by GuestInitProtocol, with
 * startTime holding the request start in milliseconds. Both outcomes first hide the protocol's
 * loading UI. On failure or when guest_id is missing, it reports the error through
 * GuestInitProtocol.notifyError and tracks a failure event. On success it updates GuestInfoStore,
 * calls the protocol listener's onInitialized and tracks the elapsed time.
 */
package com.sollelix.android.protocols;

import android.text.TextUtils;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.GuestInfoStore;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.entity.AppInitEntity;
import com.sollelix.android.statistics.EventTracker;

final class GuestInitCallback implements ResponseCallback {
    final GuestInitProtocol protocol;
    final long startTime;

    GuestInitCallback(GuestInitProtocol protocol, long startTime) {
        this.protocol = protocol;
        this.startTime = startTime;
    }

    @Override
    public void onFailure(ErrorEntity failEntity) {
        Logger.log(GuestInitProtocol.TAG, "onFailure failEntity code:" + failEntity.code + " message:" + failEntity.message);
        protocol.hideLoading();
        GuestInitProtocol.notifyError(protocol, failEntity);

        String err = "onFailure failEntity code:" + failEntity.code + " message:" + failEntity.message;
        EventTracker.track(AppContextHolder.getContext(), "app", "launch", "guestInit", "fail",
                           null, err);
    }

    @Override
    public void onSuccess(ResultEntity resultEntity) {
        protocol.hideLoading();

        String body = resultEntity.getBody();
        AppInitEntity appInitEntity = GuestInitProtocol.parseBody(body, AppInitEntity.class);
        // A null entity or an empty guest_id is reported as code -1 and tracked as "fail2";
        // onInitialized is not called.
        if (appInitEntity == null || !StringUtils.isNotEmpty(appInitEntity.guest_id)) {
            EventTracker.track(AppContextHolder.getContext(), "app", "launch", "guestInit",
                               null, null, "fail2");
            GuestInitProtocol.notifyError(protocol, new ErrorEntity(-1, "appInitEntity or appInitEntity.guest_id is null"));
            return;
        }

        String gid = GuestInfoStore.getInstance().getGuestId();
        // An already stored guest id is kept, so the server's id and name are saved only on the
        // first init, while i18n below is replaced every time.
        if (TextUtils.isEmpty(gid)) {
            GuestInfoStore.getInstance().setGuestId(appInitEntity.guest_id);
            Logger.log(GuestInitProtocol.TAG, "onSuccess guest_id 1=" + appInitEntity.guest_id);
            GuestInfoStore.getInstance().setGuestName(appInitEntity.guestname);
        }
        // Logs the id read before any update, so on a first init it shows the earlier empty value.
        Logger.log(GuestInitProtocol.TAG, "onSuccess guest_id 2=" + gid);
        GuestInfoStore.getInstance().setI18n(appInitEntity.i18n);

        if (protocol.listener != null) {
            protocol.listener.onInitialized();
        }

        // The cost is wall-clock milliseconds since startTime; for example, a start of 1000 and a
        // current time of 1850 give 850, which is sent with the success event.
        long cost = System.currentTimeMillis() - startTime;
        Logger.log(GuestInitProtocol.TAG, "doAppInit cost:" + cost);
        EventTracker.trackTimed(AppContextHolder.getContext(), "app", "launch", "guestInit",
                                null, null, "success", cost);
    }
}
