/*
 * Fetches the server directory from the dispatcher URL. The constructor seeds serverUrl from
 * DispatcherUrls. requestServerList validates and normalizes that URL, appends /serverList and
 * issues a GET, handing the response to ServerListResponseCallback. The listener field holds the
 * latest caller's callback, which notifyError and the static notifySuccess deliver to.
 * parseGlobalDispatcher turns the JSON reply into a GlobalDispatcherEntity, stripping a trailing
 * slash from each server URL.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.GlobalDispatcherEntity;
import com.sollelix.android.okhttp.HttpRequestClient;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;

import org.json.JSONObject;

public class ServerListProtocol extends BaseProtocol {

    static final String TAG = ServerListProtocol.class.getSimpleName();
    /**
     * 服务器地址
     */
    public String serverUrl;

    ServerListCallback listener;

    public ServerListProtocol() {
        String dispatcherUrl = DispatcherUrls.getDispatcherUrl();
        if (StringUtils.isNotEmpty(dispatcherUrl)) {
            serverUrl = dispatcherUrl;
        }
    }

    /**
     * 获取服务器列表
     */
    public final void requestServerList(final ServerListCallback listener) {
        // Stored before validation so the error paths below can reach this callback; a later call
        // replaces the listener that both notify methods use.
        this.listener = listener;

        String url = serverUrl;

        if (StringUtils.isEmpty(url)) {
            notifyError("url is empty");
            return;
        }

        if (!url.startsWith("http")) {
            notifyError("Expected URL scheme 'http' or 'https' but no colon was found,url=" + url);
            return;
        }

        if (url.endsWith("/")) {
            url =  url.substring(0, url.length() - 1);
        }
        url += "/serverList";

        Logger.log(TAG, "url: " + url);

        HttpRequestClient.get().url(url).build().execute(new ServerListResponseCallback(this, url));
    }

    final void notifyError(String message) {
        if (listener != null) {
            ErrorEntity failEntity = new ErrorEntity(-1, message);
            listener.onFailure(failEntity);
        }
    }

    static void notifySuccess(ServerListProtocol protocol, GlobalDispatcherEntity entity) {
        ServerListCallback callback = protocol.listener;
        if (callback != null) {
            callback.onSuccess(entity);
        }
    }

    public interface ServerListCallback {

        void onSuccess(GlobalDispatcherEntity entity);

        void onFailure(ErrorEntity failEntity);
    }

    static GlobalDispatcherEntity parseGlobalDispatcher(String responseStr) {
        try {
            // A malformed reply prints the stack trace and returns null, while missing keys become
            // empty strings through optString.
            JSONObject json = new JSONObject(responseStr);
            GlobalDispatcherEntity entity = new GlobalDispatcherEntity();
            entity.cloudacsvr = getTrimmedUrl(json, "cloudacsvr");
            entity.h5svr = getTrimmedUrl(json, "h5svr");
            entity.applogsvr = getTrimmedUrl(json, "applogsvr");
            entity.appId = json.optString("appId");
            entity.imageulsvr = getTrimmedUrl(json, "imageulsvr");
            entity.imagedlsvr = getTrimmedUrl(json, "imagedlsvr");
            entity.country = json.optString("country");
            entity.location = json.optString("location");

            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String getTrimmedUrl(final JSONObject json, final String key) {
        String svr = json.optString(key);
        if (svr.endsWith("/")) {
            svr = svr.substring(0, svr.length() - 1);
        }
        return svr;
    }
}
