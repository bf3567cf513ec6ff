/*
 * Loads the interest labels a user can pick and saves a picked set back, both through
 * BaseProtocol's request, which adds the session fields and unwraps the envelope. Loading parses
 * the body as a JSON array of LableItem and reports a parse failure as code -1. Saving sends only
 * the ids and ignores the answer's body.
 */
package com.sollelix.android.protocols;

import com.google.gson.reflect.TypeToken;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.LableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The interest labels a user can pick, and saving the picked ones.
 */
public final class LabelApi extends BaseProtocol {

    public void getLabels(final LabelListCallback callback) {
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/labels", new SortedMap(), new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                List<LableItem> labels;
                // Gson throws on malformed or mistyped JSON. Catching it here turns that case into
                // the same null result handled below.
                try {
                    // The anonymous TypeToken subclass keeps the generic List<LableItem> type at
                    // runtime, which Gson needs in order to build LableItem elements instead of
                    // generic maps.
                    labels = GsonHolder.getGson().fromJson(resultEntity.getBody(), new TypeToken<List<LableItem>>() {}.getType());
                } catch (RuntimeException e) {
                    labels = null;
                }
                if (labels == null) {
                    callback.onError(new ErrorEntity(-1, "bad labels answer"));
                } else {
                    callback.onLabelsLoaded(labels);
                }
            }
        });
    }

    public void saveLabels(List<LableItem> labels, final SaveLabelsCallback callback) {
        List<String> ids = new ArrayList<>();
        for (LableItem label : labels) {
            // Only each label's id is sent: labels 3 and 8 give label_ids "3,8", and an empty list
            // gives an empty string.
            ids.add(String.valueOf(label.id));
        }
        SortedMap map = new SortedMap();
        map.put("label_ids", String.join(",", ids));
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/labels/save", map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                callback.onSaved();
            }
        });
    }

    public interface LabelListCallback {
        void onLabelsLoaded(List<LableItem> labels);

        void onError(ErrorEntity errorEntity);
    }

    public interface SaveLabelsCallback {
        void onError(ErrorEntity errorEntity);

        void onSaved();
    }
}
