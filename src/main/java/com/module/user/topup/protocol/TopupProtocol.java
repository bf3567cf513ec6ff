/*
 * Each request posts a sorted parameter map to a path under the dispatcher's cloud URL, and hands
 * the reply to a BodyCallback that parses the body into the type the caller expects. All three
 * requests share that reply path, so a caller's Callback gets either parsed data or an
 * ErrorEntity, and a body that cannot be parsed becomes a failure.
 */
package com.module.user.topup.protocol;

import com.module.user.topup.entity.MarqueeList;
import com.module.user.topup.entity.TopupItemList;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

/**
 * The top-up requests: what can be bought, recent purchases of a kind ("coin" or "vip"), and the server's check of
 * a Google Play purchase, which credits it (answering the user's account after it).
 */
public final class TopupProtocol extends BaseProtocol {

    /**
     * Sends an empty parameter map, and the reply is parsed as a TopupItemList.
     */
    public void requestTopupItems(Callback<TopupItemList> callback) {
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/topup/items", new SortedMap(),
                new BodyCallback<>(TopupItemList.class, callback));
    }

    /**
     * type goes into the map as given and chooses which kind of recent purchases the server lists.
     */
    public void requestPayStatus(String type, Callback<MarqueeList> callback) {
        SortedMap map = new SortedMap();
        map.put("type", type);
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/topup/payStatus", map,
                new BodyCallback<>(MarqueeList.class, callback));
    }

    /**
     * A null hostId is sent as an empty string, so host_id is always present. formType is sent as
     * decimal text, so 2 becomes "2". purchaseData is passed through unchanged.
     */
    public void verifyGooglePurchase(String purchaseData, String hostId, int formType, Callback<LoginUserEntity> callback) {
        SortedMap map = new SortedMap();
        map.put("purchase_data", purchaseData);
        map.put("host_id", hostId == null ? "" : hostId);
        map.put("form_type", String.valueOf(formType));
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/topup/google/verify", map,
                new BodyCallback<>(LoginUserEntity.class, callback));
    }

    /**
     * Gets exactly one outcome for each reply that BodyCallback handles: parsed data, or the error
     * from the request or from parsing.
     */
    public interface Callback<T> {
        void onSuccess(T data);

        void onFailure(ErrorEntity error);
    }

    /**
     * Adapts the base ResponseCallback to Callback<T> and parses the body into the class given at
     * construction.
     */
    private static final class BodyCallback<T> implements ResponseCallback {
        private final Class<T> type;
        private final Callback<T> callback;

        BodyCallback(Class<T> type, Callback<T> callback) {
            this.type = type;
            this.callback = callback;
        }

        @Override
        public void onFailure(ErrorEntity failEntity) {
            callback.onFailure(failEntity);
        }

        @Override
        public void onSuccess(ResultEntity resultEntity) {
            // A null parse result, for any reason, is reported as a failure with code -1, so
            // onSuccess never receives null.
            T data = parseBody(resultEntity.getBody(), type);
            if (data == null) {
                callback.onFailure(new ErrorEntity(-1, "bad response"));
            } else {
                callback.onSuccess(data);
            }
        }
    }
}
