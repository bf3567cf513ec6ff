/*
 * Asks the cloudac server for a fresh media token for one channel and hands the parsed parameters
 * to the caller's Callback. BaseProtocol adds the session fields and unwraps the answer's envelope
 * first.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.AgoraParamEntity;

/**
 * A new media token for a call's channel, when the media engine says the current one runs out.
 */
public final class AgoraTokenApi extends BaseProtocol {
    public void requestAgoraToken(String channel, final Callback callback) {
        SortedMap params = new SortedMap();
        params.put("channel", channel);
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/call/agoraToken", params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onFailure(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // There is no null check here, so a body that does not parse reaches onSuccess as
                // null, and the callback has to allow for that.
                callback.onSuccess(parseBody(resultEntity.getBody(), AgoraParamEntity.class));
            }
        });
    }

    public interface Callback {
        void onFailure(ErrorEntity errorEntity);

        void onSuccess(AgoraParamEntity entity);
    }
}
