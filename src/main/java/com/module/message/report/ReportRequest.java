/*
 * Sends one report as string parameters and turns the shared response callback into the two-method
 * Callback, so callers see only success or the error entity.
 */
package com.module.message.report;

import android.text.TextUtils;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

import java.util.List;

/**
 * Reports a user to the server: where from (type, e.g. "video"), the reasons' ids and the uploaded screenshots.
 */
public final class ReportRequest extends BaseProtocol {
    public void send(String type, int userId, List<String> imgs, List<Integer> reportIds, final Callback callback) {
        SortedMap params = new SortedMap();
        params.put("type", type);
        params.put("report_user_id", String.valueOf(userId));
        // Lists become comma-separated text, e.g. screenshots ["a.jpg", "b.jpg"] give
        // "a.jpg,b.jpg" and reason ids [1, 3] give "1,3"; an empty list gives "".
        params.put("imgs", TextUtils.join(",", imgs));
        params.put("report_ids", TextUtils.join(",", reportIds));
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/report", params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // The reply body is not read; a success is only signalled.
                callback.onSuccess();
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onError(ErrorEntity error);
    }
}
