/*
 * Fetches the two kinds of app configuration from the cloudac server. The feature flags arrive
 * parsed into FeatureSetEntity.WrapFeatureSetEntity through RequestCallback. The system settings
 * answer goes raw to the caller's ResponseCallback, which must parse the config text itself.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.global.feature.FeatureSetEntity;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

/**
 * The app's configuration from the cloudac server: the feature flags and the system settings (whose version each
 * answer's envelope carries).
 */
public final class ConfigRequester extends BaseProtocol {

    public void requestFeatureConfig(final RequestCallback callback) {
        // An empty SortedMap still carries the guest id, user id and token, because BaseProtocol
        // adds them to every request.
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/app/featureConfig", new SortedMap(), new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onFailure(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                FeatureSetEntity.WrapFeatureSetEntity features = parseBody(resultEntity.getBody(), FeatureSetEntity.WrapFeatureSetEntity.class);
                // A body that does not parse is reported as failure code -1 rather than as a null
                // success.
                if (features == null) {
                    callback.onFailure(new ErrorEntity(-1, "bad feature config answer"));
                } else {
                    callback.onSuccess(features);
                }
            }
        });
    }

    /** The body is {"config": "<settings as JSON text>"}. */
    public void requestSystemConfig(ResponseCallback callback) {
        // Nothing is parsed here. getSettingVersion on the ResultEntity gives the version that the
        // server reported with this answer.
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/app/systemConfig", new SortedMap(), callback);
    }

    public interface RequestCallback {
        void onSuccess(FeatureSetEntity.WrapFeatureSetEntity wrapFeatureSetEntity);

        void onFailure(ErrorEntity errorEntity);
    }
}
