package com.module.recommend.nearby;

import com.module.recommend.nearby.entity.NearbyListEntity;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;

/**
 * Loads the users near the signed-in user for the nearby view, which it attaches itself to. A failed load gives
 * the view no list (null).
 */
public class NearbyPresenter extends BaseProtocol implements NearbyContract.RetryCallback {
    private final NearbyContract.NearbyListCallback view;

    public NearbyPresenter(NearbyContract.NearbyListCallback view) {
        this.view = view;
        view.attachPresenter(this);
    }

    @Override
    public void onRetry() {
        cancel();
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/nearbyUsers", null, new ResponseCallback() {
            @Override
            public void onSuccess(ResultEntity result) {
                view.onNearbyListLoaded(parseBody(result.getBody(), NearbyListEntity.class));
            }

            @Override
            public void onFailure(ErrorEntity error) {
                view.onNearbyListLoaded(null);
            }
        });
    }
}
