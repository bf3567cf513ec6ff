/*
 * Wraps two greeting endpoints on the host given by DispatcherUrls.getCloudacUrl, both sent
 * through BaseProtocol.request. loadTemplates sends no parameters, parses the reply body into a
 * GreetingDataEntity and passes it to the module's own Callback. updateAnchorImages builds a
 * sorted parameter map for both slots and hands the caller's ResponseCallback straight to request,
 * so the caller handles the raw result.
 */
package com.module.recommend.greeting;

import com.module.recommend.greeting.entity.GreetingDataEntity;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

/**
 * The anchor's greeting pictures on the server: loading both slots, and replacing them (a slot's new picture
 * address, or "" to keep it, with the slot's picture id).
 */
public class GreetingProtocol extends BaseProtocol {
    public void loadTemplates(final Callback callback) {
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/greeting/anchorImages", null, new ResponseCallback() {
            @Override
            public void onSuccess(ResultEntity result) {
                // The body is parsed here, so Callback users receive the entity rather than the
                // ResultEntity.
                callback.onSuccess(parseBody(result.getBody(), GreetingDataEntity.class));
            }

            @Override
            public void onFailure(ErrorEntity error) {
                // The library's ErrorEntity is passed on unchanged.
                callback.onError(error);
            }
        });
    }

    public void updateAnchorImages(String image1, String imageId1, String image2, String imageId2, ResponseCallback callback) {
        SortedMap params = new SortedMap();
        params.put("image1", image1);
        // A null id is sent as an empty string so the key is always present. The image values get
        // no such substitution and are put as given.
        params.put("image_id1", imageId1 == null ? "" : imageId1);
        params.put("image2", image2);
        params.put("image_id2", imageId2 == null ? "" : imageId2);
        // Unlike loadTemplates, the reply is not parsed here; the callback receives the raw
        // result.
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/greeting/updateAnchorImages", params, callback);
    }

    /**
     * Its success side carries the already parsed GreetingDataEntity.
     */
    public interface Callback {
        void onSuccess(GreetingDataEntity item);

        void onError(ErrorEntity failEntity);
    }
}
