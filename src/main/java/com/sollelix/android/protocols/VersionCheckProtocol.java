/*
 * Asks the cloudac host whether a newer app version exists. It sends the installed version name as
 * cur_ver and the caller's appType to /mohang/gappserv/app/checkVersion. The parsed
 * VersionCheckEntity comes back through VersionCheckCallback, and server failures are forwarded
 * unchanged.
 */
package com.sollelix.android.protocols;

import android.text.TextUtils;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.AppVersionInfo;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.VersionCheckEntity;

/**
 * 版本检查
 */
public final class VersionCheckProtocol extends BaseProtocol {



    /**
     * 版本检查
     */
    public final void checkVersion(String appType, final VersionCheckCallback callback) {
        final String url_host = DispatcherUrls.getCloudacUrl();
        // With no cloudac URL known, reports code -1 with an empty message.
        if (TextUtils.isEmpty(url_host)) {
            callback.onFailure(new ErrorEntity(-1, ""));
            return;
        }

        // The version name is read through the app-wide context from AppContextHolder, so
        // checkVersion needs no Context argument.
        String cur_ver = new AppVersionInfo(AppContextHolder.getContext()).getVersionName();

        SortedMap map = new SortedMap();
        map.put("cur_ver", cur_ver);
        map.put("app_type", appType);
        // Both parameters go in a SortedMap, with appType passed through as given, even if null.
        request(url_host + "/mohang/gappserv/app/checkVersion", map, new ResponseCallback() {


            @Override
            public void onFailure(ErrorEntity failEntity) {
                if (callback != null) {
                    callback.onFailure(failEntity);
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                String body = resultEntity.getBody();
                // The parsed entity reaches onSuccess without a null check, so callers must handle
                // a null result.
                VersionCheckEntity versionCheckEntity = parseBody(body, VersionCheckEntity.class);
                if (callback != null) {
                    callback.onSuccess(versionCheckEntity);
                }
            }
        });
    }

    public interface VersionCheckCallback {

        void onFailure(ErrorEntity failEntity);

        void onSuccess(VersionCheckEntity entity);
    }
}
