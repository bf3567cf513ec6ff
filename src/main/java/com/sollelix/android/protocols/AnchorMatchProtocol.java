/*
 * Fetches two anchor-match resources from the cloudac host: a list of match recommendations and a
 * single user match result. Each method reads the host from DispatcherUrls and fails at once with
 * code -1 when it is empty. Otherwise it issues a request through BaseProtocol with an anonymous
 * ResponseCallback, which parses the body and forwards the outcome to a caller-supplied callback
 * interface. No state is kept between calls.
 */
package com.sollelix.android.protocols;

import android.text.TextUtils;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.MatchRecommendEntity;
import com.sollelix.android.protocols.entity.UserMatchResult;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public final class AnchorMatchProtocol extends BaseProtocol {

    /**
     * Sends no parameters, and every failure reaches the caller as code -1 with an empty message,
     * whether the host is missing or the server rejected the call.
     */
    public final void requestAnchorMatchList(final MatchListCallback callback) {
        String url_host = DispatcherUrls.getCloudacUrl();
        if (TextUtils.isEmpty(url_host)) {
            callback.onFailure(new ErrorEntity(-1, ""));
            return;
        }


        request(url_host + "/mohang/gappserv/user/anchorMatch/list", null, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                if (callback != null) {
                    // The server's failEntity is dropped here, so callers cannot tell a request
                    // failure from a missing host.
                    callback.onFailure(new ErrorEntity(-1, ""));
                }

            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // The anonymous TypeToken subclass captures the generic List<MatchRecommendEntity>
                // type, so the body is deserialized as a typed list instead of a raw one.
                Type type = new TypeToken<List<MatchRecommendEntity>>() {}.getType();
                // Uses the three-argument parseBody with an empty string; the result goes to
                // onSuccess even if it is null.
                List<MatchRecommendEntity> matches = parseBody(resultEntity.getBody(), "", type);
                if (callback != null) {
                    callback.onSuccess(matches);
                }
            }
        });
    }

    public interface MatchListCallback {
        void onFailure(ErrorEntity failEntity);

        void onSuccess(List<MatchRecommendEntity> entity);
    }

    /**
     * Unlike the list request, this sends an empty SortedMap and forwards the server's own
     * ErrorEntity on failure.
     */
    public final void requestUserMatch(final UserMatchCallback callback) {
        final String url_host = DispatcherUrls.getCloudacUrl();
        // With no cloudac URL known, reports code -1 with an empty message.
        if (TextUtils.isEmpty(url_host)) {
            callback.onFailure(new ErrorEntity(-1, ""));
            return;
        }

        SortedMap map = new SortedMap();
        request(url_host + "/mohang/gappserv/user/anchorMatch", map, new ResponseCallback() {

            @Override
            public void onFailure(ErrorEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                String body = resultEntity.getBody();
                UserMatchResult matchResult = parseBody(body, UserMatchResult.class);
                // A null parse result becomes onFailure(null), so implementations of onFailure
                // must accept a null entity.
                if (matchResult != null && callback != null) {
                    callback.onSuccess(matchResult);
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }
        });
    }

    public interface UserMatchCallback {
        void onFailure(ErrorEntity failEntity);

        void onSuccess(UserMatchResult entity);
    }
}
