/*
 * Declares the nearby list callbacks: the view receives a loaded list and is bound through
 * BaseView to a retry handler.
 */
package com.module.recommend.nearby;

import com.sollelix.android.delegate.view.BaseView;
import com.module.recommend.nearby.entity.NearbyListEntity;

/**
 * Contract for the nearby list.
 */

public final class NearbyContract {
    public interface NearbyListCallback extends BaseView<RetryCallback> {
        void onNearbyListLoaded(NearbyListEntity nearbyListEntity);
    }

    public interface RetryCallback {
        void onRetry();
    }
}
