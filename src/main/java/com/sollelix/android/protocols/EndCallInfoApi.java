/*
 * Fetches the settlement of one ended call by its channel and reports it through Callback. Both
 * transport or server failures and unparsable answers go to onError.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.EndCallInfoEntity;

/**
 * The settlement of an ended call: its time, and what it cost the user or earned the anchor.
 */
public final class EndCallInfoApi extends BaseProtocol {
    public void getEndCallInfo(String channel, final Callback callback) {
        SortedMap params = new SortedMap();
        // The channel is the only parameter apart from the session fields that BaseProtocol adds.
        params.put("channel", channel);
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/call/endInfo", params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                EndCallInfoEntity entity = parseBody(resultEntity.getBody(), EndCallInfoEntity.class);
                // parseBody returns null when the body does not parse. That is turned into code
                // -1, so onSuccess never receives null.
                if (entity == null) {
                    callback.onError(new ErrorEntity(-1, "bad end call answer"));
                } else {
                    callback.onSuccess(entity);
                }
            }
        });
    }

    public interface Callback {
        void onSuccess(EndCallInfoEntity entity);

        void onError(ErrorEntity error);
    }
}
