/*
 * Fetches chat profiles for a list of user ids in one request, joining the ids into a single
 * comma-separated parameter. The caller gets either the parsed list or an ErrorEntity, and
 * transport and server errors pass through unchanged.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat profiles of users (name, avatar, role, robot flag, call status), by their ids.
 */
public final class ChatUserApi extends BaseProtocol {
    public void requestChatUsers(ArrayList<Integer> userIds, final ChatUsersCallback callback) {
        SortedMap params = new SortedMap();
        StringBuilder ids = new StringBuilder();
        for (Integer id : userIds) {
            // The comma goes before every id except the first, so ids 7, 12 and 30 give "7,12,30".
            // An empty list sends an empty string, and a null element is written as "null".
            ids.append(ids.length() == 0 ? "" : ",").append(id);
        }
        params.put("user_ids", ids.toString());
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/chatUsers", params, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onFailure(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Key "" means the whole body must be a JSON array. parseList returns null when it
                // is not, or when it does not parse, and that becomes error code -1.
                List<ChatUserEntity> users = parseList(resultEntity.getBody(), "", ChatUserEntity.class);
                if (users == null) {
                    callback.onFailure(new ErrorEntity(-1, "bad chat users answer"));
                } else {
                    callback.onSuccess(users);
                }
            }
        });
    }

    public interface ChatUsersCallback {
        void onFailure(ErrorEntity error);

        void onSuccess(List<ChatUserEntity> result);
    }
}
