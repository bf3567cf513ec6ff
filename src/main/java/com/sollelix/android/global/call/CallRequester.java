/*
 * Places a call to a known user. refreshChatUser first fetches the user's latest data and lets the
 * chat service try an automatic video or voice call. If that returns false, it hands off to
 * CallDispatcher for a matched anchor when canCallWithType allows, or else calls this user
 * directly. startCallWithUser checks connectivity, records the callee in lastCallee, sends the
 * call message over ChatSocket, maps the response code to CallListener callbacks and opens the
 * chat screen on success. The ChatUserApi and CallDispatcher fields are created lazily and kept
 * for later calls on the same instance.
 */
package com.sollelix.android.global.call;

import com.sollelix.android.R;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.NetworkUtils;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.chat.ChatMessageFactory;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.ChatUserApi;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.websocket.MessageCallback;
import com.sollelix.android.websocket.chat.ChatSocket;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通话请求。
 */
public final class CallRequester {
    /** The user of the last call placed, which CallErrorHandler calls again after a top-up. */
    static CUser lastCallee;
    /**
     * Created on first need in refreshChatUser and reused, so one CallRequester instance holds at
     * most one dispatcher.
     */
    private CallDispatcher callDispatcher;
    private ChatUserApi chatUserApi;

    /**
     * Only one id is requested and only the first returned entry is used. A failure or an empty
     * list ends in onError with a fixed English text. With a null listener nothing happens after
     * the fetch, not even the auto-call checks.
     */
    public final void refreshChatUser(final int callType, int userId, final CallListener listener) {
        if (null == this.chatUserApi) {
            this.chatUserApi = new ChatUserApi();
        }
        ArrayList<Integer> userIds = new ArrayList<>();
        userIds.add(userId);
        this.chatUserApi.requestChatUsers(userIds, new ChatUserApi.ChatUsersCallback() {
            @Override
            public void onFailure(ErrorEntity error) {
                if (null != listener) {
                    listener.onError("updateChatUsers fail");
                }
            }

            @Override
            public void onSuccess(List<ChatUserEntity> result) {
                if (null != result && result.size() > 0) {
                    if (null != listener) {
                        ChatUserEntity chatUserEntity = result.get(0);
                        boolean canCall = false;
                        // The video auto-call is tried only for callType 6 and the voice one only
                        // for callType 5; a true result ends the flow here without placing a call.
                        if (callType == 6) {
                            canCall = ((IChatService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/msg/provider").navigation()).showAutoVideoCall(chatUserEntity);
                        }
                        // When callType is 5, canCall is still false at this point, because the
                        // video check runs only for 6.
                        if (!canCall && callType == 5) {
                            canCall = ((IChatService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/msg/provider").navigation()).showAutoVoiceCall(chatUserEntity);
                        }

                        if (!canCall) {
                            // Built from the fresh entry with the same nick_name-to-loginname
                            // fallback that CallDispatcher uses.
                            CUser user = new CUser();
                            user.setAvater(chatUserEntity.avatar);
                            user.setName(StringUtils.isNotEmpty(chatUserEntity.nick_name) ? chatUserEntity.nick_name : chatUserEntity.loginname);
                            user.setUserId(chatUserEntity.user_id);
                            user.setOwnerId(UserManager.getUserId());
                            user.setAge(chatUserEntity.age);
                            user.setSex(chatUserEntity.sex);
                            // The entry's robot field decides the path: when canCallWithType is
                            // true, a new anchor is matched and this user is not called.
                            if (CallDispatcher.canCallWithType(chatUserEntity.robot)) {
                                if (null == callDispatcher) {
                                    callDispatcher = new CallDispatcher();
                                }
                                callDispatcher.requestCall(callType, listener);
                            } else {
                                startCall(callType, user, listener);
                            }
                        }
                    }
                } else if (null != listener) {
                    listener.onError("updateChatUsers but empty");
                }
            }
        });
    }

    /**
     * A direct call without VIP handling, so isNewUser stays false in the chat screen that opens.
     */
    public final void startCall(int callType, CUser user, final CallListener listener) {
        startCallWithUser(callType, false, user, listener);
    }

    /**
     * isVip only decides whether msg_data.anchor_task.new_vip is read for the chat screen's
     * isNewUser flag; connectivity checks, result codes and callbacks are the same either way.
     */
    public final void startCallWithUser(final int callType, final boolean isVip, final CUser user, final CallListener listener) {
        if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
            if (null != listener) {
                listener.onError(AppContextHolder.getContext().getString(R.string.network_error));
            }
            return;
        }

        if (!ChatSocket.getInstance().isConnected()) {
            if (null != listener) {
                listener.onError(AppContextHolder.getContext().getString(R.string.network_error));
            }
            return;
        }

        // Overwrites any callee stored by CallDispatcher; only the most recently sent attempt is
        // kept.
        lastCallee = user;
        final ChatUserEntity toUser = ChatUserEntity.getChatToUser(user);
        ChatUserEntity fromUser = ChatUserEntity.getChatFromUser();
        final CMessage message = ChatMessageFactory.create(user, callType);
        ChatSocket.getInstance().sendMessage(message.getUuid(), toUser.user_id, fromUser,
                toUser, callType, new MessageCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int rst = response.optInt("rst");
                        if (rst == 0) {
                            boolean isNewUser = false;
                            if (isVip) {
                                JSONObject msgData = response.optJSONObject("msg_data");
                                JSONObject anchorTask = msgData == null ? null : msgData.optJSONObject("anchor_task");
                                if (null != anchorTask && anchorTask.has("new_vip")) {
                                    // new_vip equal to 1 gives isNewUser false and any other value
                                    // gives true; for example, 0 gives true. Without anchor_task
                                    // or new_vip it stays false.
                                    int newVip = anchorTask.optInt("new_vip");
                                    isNewUser = newVip == 1 ? false : true;
                                }
                            }
                            if (response == null) {
                                return;
                            }

                            JSONObject msgData = response.optJSONObject("msg_data");
                            // msg_data is null-checked here, so a response without it is reported
                            // as call_info missing.
                            JSONObject callInfo = msgData == null ? null : msgData.optJSONObject("call_info");
                            if (null == callInfo) {
                                if (null != listener) {
                                    listener.onError("error params:call_info is null");
                                }
                                return;
                            }

                            String channel_id = callInfo.optString("channel_id");
                            if (StringUtils.isEmpty(channel_id)) {
                                if (null != listener) {
                                    listener.onError("server error params:channeld_id is null");
                                }
                                return;
                            }

                            String agora_token = callInfo.optString("agora_token");
                            if (StringUtils.isEmpty(agora_token)) {
                                if (null != listener) {
                                    listener.onError("server error params:agora_token is null");
                                }
                                return;
                            }

                            // onSuccess is reported only after call_info, channel_id and
                            // agora_token have all passed, just before the chat screen opens.
                            if (null != listener) {
                                listener.onSuccess();
                            }

                            IChatService service = ((IChatService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/msg/provider").navigation());
                            // 6 opens video and 5 voice, both passing isNewUser; any other
                            // callType opens nothing.
                            if (callType == 6) {
                                service.openVideoChat(message.getUuid(), toUser, channel_id, agora_token, isNewUser);
                            } else if (callType == 5) {
                                service.openVoiceChat(message.getUuid(), toUser, channel_id, agora_token, isNewUser);
                            }
                        } else if (rst == 1030) { // 余额不足
                            if (null != listener) {
                                // Codes 1030, 1031 and 1006 reach their own callbacks as in
                                // CallDispatcher; every other non-zero code goes to onError with
                                // getErrorMessage's text.
                                listener.onRechargeNeeded(callType);
                                return;
                            }
                        } else if (rst == 1031) {
                            if (null != listener) {
                                listener.onCallRejected(message, callType);
                                return;
                            }
                        } else if (rst == 1006) {
                            if (null != listener) {
                                listener.onFatalError(getErrorMessage(response));
                                return;
                            }
                        } else {
                            if (null != listener) {
                                listener.onError(getErrorMessage(response));
                            }
                        }
                    }
                });
    }

    /**
     * Same rule as CallDispatcher.getErrorMessage: the server's err_msg if non-empty, else the
     * localized request_failed text plus the code in brackets. For example, rst 1006 without
     * err_msg gives that text plus "[1006]".
     */
    public static String getErrorMessage(JSONObject response) {
        int rst = response.optInt("rst");
        String msg = response.optString("err_msg");
        if (StringUtils.isNotEmpty(msg)) {
            return msg;
        }
        return AppContextHolder.getContext().getString(R.string.request_failed) + "[" + rst + "]";
    }
}
