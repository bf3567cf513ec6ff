/*
 * Looks up the chat socket server for the current user's room. It calls
 * /mohang/chat/getDispatchServer on the cloudac host with the room id from UserManager and returns
 * the parsed ChatSocketAddrEntity through ChatSocketCallback. A missing host fails with code -1.
 * Request failures and empty results both reach the caller as code 101.
 */
package com.sollelix.android.protocols;

import android.text.TextUtils;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.chat.ChatSocketAddrEntity;

public final class ChatSocketProtocol extends BaseProtocol {

    private int retryCount = 0;

    private long lastRetryTime = 0L;


    public final void requestChatServer(final ChatSocketCallback callback) {
        final int roomId = UserManager.getRoomId();
        String url_host = DispatcherUrls.getCloudacUrl();

        // The URL is built before the host check, so the debug log below records the attempted URL
        // even when the host is empty; in that case it is just the path.
        String url = url_host + "/mohang/chat/getDispatchServer";

        Logger.debug("PrivateChat", "dispatcher: " + url + ", room_id=" + roomId);
        if (TextUtils.isEmpty(url_host)) {
            callback.onFailure(new ErrorEntity(-1, "empty url"));
            return;
        }

        SortedMap map = new SortedMap();
        // The room id is sent as its decimal string under the key "id".
        map.put("id", String.valueOf(roomId));

        request(url, map, new ResponseCallback() {

            @Override
            public void onFailure(ErrorEntity failEntity) {
                if (callback != null) {
                    // Every request failure is remapped to code 101, keeping the server's message
                    // when there is one and a fixed text otherwise.
                    callback.onFailure(new ErrorEntity(101,
                                                       failEntity != null ? failEntity.message : "getPmServer addr failed"));
                }
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                String body = resultEntity.getBody();
                ChatSocketAddrEntity socketEntity = parseBody(body, ChatSocketAddrEntity.class);
                // A missing entity and an empty server field are treated alike; success requires a
                // non-empty server address.
                if (socketEntity == null || !StringUtils.isNotEmpty(socketEntity.server)) {
                    if (callback != null) {
                        callback.onFailure(new ErrorEntity(101, "empty chat socket addr entity"));
                    }
                    Logger.log("PrivateChat", "getPmServer fail: socketEntity is null or empty");
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(socketEntity);
                }
                Logger.log("PrivateChat", "getPmServer success:");
            }
        });
    }

    public interface ChatSocketCallback {
        void onFailure(ErrorEntity failEntity);

        void onSuccess(ChatSocketAddrEntity entity);
    }
}
