/*
 * Requests media of a numeric type from the cloudac host's /mohang/gappserv/user/media endpoint
 * and passes the parsed AutoCallResEntity to an AutoCallCallback. An empty host fails at once with
 * code -1.
 */
package com.sollelix.android.protocols;

import android.text.TextUtils;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.AutoCallResEntity;

public final class AutoCallProtocol extends BaseProtocol {


    public final void requestMedia(int type, final AutoCallCallback callback) {
        final String svrUrl = DispatcherUrls.getCloudacUrl();
        if (TextUtils.isEmpty(svrUrl)) {
            callback.onFailure(new ErrorEntity(-1, "svrUrl is null"));
            return;
        }

        String url = svrUrl + "/mohang/gappserv/user/media";
        SortedMap map = new SortedMap();
        // The type is sent as its decimal string, e.g. 3 becomes "3".
        map.put("type", String.valueOf(type));

        request(url, map, new ResponseCallback() {

            @Override
            public void onFailure(ErrorEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // The parsed entity goes to onSuccess without a null check, so callers may receive
                // null.
                AutoCallResEntity resEntity = parseBody(resultEntity.getBody(), AutoCallResEntity.class);
                if (callback != null) {
                    callback.onSuccess(resEntity);
                }
            }
        });
    }

    public interface AutoCallCallback {

        void onFailure(ErrorEntity failEntity);

        void onSuccess(AutoCallResEntity entity);
    }
}
