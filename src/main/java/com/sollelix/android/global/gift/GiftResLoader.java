/*
 * load requests the gift list with no parameters through BaseProtocol. On success the body is
 * parsed as a gift array and stored in GiftResCache. Event 8226 is posted only after that, so
 * subscribers that read the cache see the new list.
 */
package com.sollelix.android.global.gift;

import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;

/**
 * Loads the gift catalogue from the server into GiftResCache; a loaded catalogue is announced as event 8226.
 */
public final class GiftResLoader extends BaseProtocol {
    private static final GiftResLoader INSTANCE = new GiftResLoader();

    public static GiftResLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/gift/list", new SortedMap(), new ResponseCallback() {
            // A failed request leaves the cache as it was and posts nothing, so the earlier gifts
            // stay available.
            @Override
            public void onFailure(ErrorEntity failEntity) {
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                GiftResEntity[] gifts = parseBody(resultEntity.getBody(), GiftResEntity[].class);
                // When parsing gives null, the cache keeps its old gifts and no event is sent.
                if (gifts != null) {
                    GiftResCache.getInstance().setGifts(Arrays.asList(gifts));
                    EventBus.getDefault().post(new EventWrapper<>(8226));
                }
            }
        });
    }
}
