/*
 * Places a call to a server-matched anchor rather than to a chosen user. requestCall asks
 * AnchorMatchProtocol for a match and turns the returned anchor into a CUser. It then checks both
 * the device network and the chat socket, sends a call message over ChatSocket, and routes the
 * server's result code to a CallListener. The matched user is stored in the static
 * CallRequester.lastCallee before sending, so a later retry after top-up targets this anchor.
 * canCallWithType is the gate CallRequester uses to choose between this matched path and a direct
 * call, and getErrorMessage turns a failed response into display text.
 */
package com.sollelix.android.global.call;

import com.sollelix.android.R;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.NetworkUtils;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.chat.ChatMessageFactory;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.AnchorMatchProtocol;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.UserMatchResult;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.websocket.MessageCallback;
import com.sollelix.android.websocket.chat.ChatSocket;

import org.json.JSONObject;

/**
 * 通话调度：匹配主播后发起通话。
 */
public class CallDispatcher {
    private String TAG = CallDispatcher.class.getSimpleName();
    /**
     * Created once in the constructor and reused by every requestCall on this dispatcher.
     */
    private AnchorMatchProtocol api;


    public CallDispatcher() {
        this.api = new AnchorMatchProtocol();
    }

    /**
     * The listener may be null, in which case results are only logged or dropped. callType is
     * passed through unchanged to the message and the socket, and decides which chat screen opens
     * on success.
     */
    public final void requestCall(final int callType, final CallListener listener) {
        api.requestUserMatch(new AnchorMatchProtocol.UserMatchCallback() {
            @Override
            public void onFailure(ErrorEntity error) {
                // The error may be null, so only its message is logged; the caller always gets the
                // generic match_failed text rather than the server's message.
                Logger.log(TAG, "onFailure:" + (error == null ? null : error.message));
                if (null != listener) {
                    listener.onError(AppContextHolder.getContext().getString(R.string.match_failed));
                }
            }

            @Override
            public void onSuccess(UserMatchResult result) {
                Logger.log(TAG, "onSuccess");
                // A success without anchor_info is treated the same as a failed match, since there
                // is no one to call.
                if (null == result || null == result.anchor_info) {
                    Logger.log(TAG, "onSuccess but null");
                    if (null != listener) {
                        listener.onError(AppContextHolder.getContext().getString(R.string.match_failed));
                    }
                    return;
                }

                ChatUserEntity chatUserEntity = result.anchor_info;
                CUser user = new CUser();
                user.setAvater(chatUserEntity.avatar);
                // Falls back to loginname when nick_name is empty, so a user without a nickname
                // still gets a display name.
                user.setName(StringUtils.isNotEmpty(chatUserEntity.nick_name) ? chatUserEntity.nick_name : chatUserEntity.loginname);
                user.setUserId(chatUserEntity.user_id);
                // The owner is the logged-in user, tying this callee record to the current
                // account.
                user.setOwnerId(UserManager.getUserId());
                user.setAge(chatUserEntity.age);
                user.setSex(chatUserEntity.sex);

                // Both connectivity checks run after the match, so a match can succeed and still
                // end in network_error if the device or the socket is offline by then.
                if (!NetworkUtils.isConnected(AppContextHolder.getContext())) {
                    if (null != listener) {
                        listener.onError(AppContextHolder.getContext().getString(R.string.network_error));
                    }
                    return;
                }

                // The device can be online while the chat socket is down, and sending needs the
                // socket itself.
                if (!ChatSocket.getInstance().isConnected()) {
                    if (null != listener) {
                        listener.onError(AppContextHolder.getContext().getString(R.string.network_error));
                    }
                    return;
                }

                // Set only once both connectivity checks pass, so an attempt stopped by them never
                // overwrites the previous callee.
                CallRequester.lastCallee = user;
                final ChatUserEntity toUser = ChatUserEntity.getChatToUser(user);
                ChatUserEntity fromUser = ChatUserEntity.getChatFromUser();

                // The message's uuid identifies this call both in the socket request and in the
                // chat screen opened later.
                final CMessage message = ChatMessageFactory.create(user, callType);
                ChatSocket.getInstance().sendMessage(message.getUuid(), toUser.user_id, fromUser,
                        toUser, callType, new MessageCallback() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // rst 0 is success; 1030, 1031 and 1006 get their own listener
                                // callbacks, and any other code falls through to onError.
                                int rst = response.optInt("rst");
                                if (rst == 0) {
                                    if (null != listener) {
                                        // Here onSuccess is fired before call_info is checked, so
                                        // the listener can receive onSuccess and then onError for
                                        // the same call; CallRequester reports success only after
                                        // those checks.
                                        listener.onSuccess();
                                    }

                                    if (response != null) {
                                        JSONObject msgData = response.optJSONObject("msg_data");
                                        JSONObject callInfo = msgData.optJSONObject("call_info");
                                        if (callInfo == null) {
                                            if (null != listener) {
                                                listener.onError("error params:call_info is null");
                                            }
                                            return;
                                        }

                                        // optString yields an empty string for a missing key, so
                                        // the isEmpty check covers both an absent and a blank
                                        // value.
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

                                        // The chat service is looked up through ARouter by its
                                        // path each time a call succeeds.
                                        IChatService service = ((IChatService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/msg/provider").navigation());
                                        // 6 opens the video screen and 5 the voice screen; any
                                        // other callType sends the message but opens nothing.
                                        if (callType == 6) {
                                            service.openVideoChat(message.getUuid(), toUser, channel_id, agora_token);
                                        } else if (callType == 5) {
                                            service.openVoiceChat(message.getUuid(), toUser, channel_id, agora_token);
                                        }
                                    }
                                } else if (rst == 1030) { // 余额不足
                                    // Insufficient balance: callType is handed back so the
                                    // listener can retry the same kind of call after recharging.
                                    if (null != listener) {
                                        listener.onRechargeNeeded(callType);
                                        return;
                                    }
                                } else if (rst == 1031) {
                                    if (null != listener) {
                                        // The message built for this attempt is passed along with
                                        // the rejection.
                                        listener.onCallRejected(message, callType);
                                        return;
                                    }
                                } else if (rst == 1006) {
                                    if (null != listener) {
                                        // 1006 goes to onFatalError instead of onError, so the
                                        // listener can treat it separately; the text comes from
                                        // getErrorMessage.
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
        });
    }

    /**
     * Returns true only when the account is not locked, a user is logged in, that user's VIP is
     * valid and robotFlag equals 2. For example, a valid VIP with robotFlag 1 gets false.
     * CallRequester takes the matched-anchor path only when this returns true.
     */
    public static boolean canCallWithType(int robotFlag) {
        if (UserManager.isLocked) {
            return false;
        }

        if (null == UserManager.loginUser) {
            return false;
        }

        // 判断会员
        return UserManager.loginUser.isVipValid() && (robotFlag == 2);
    }

    /**
     * Prefers the server's err_msg. When it is missing or empty, returns the localized
     * request_failed text followed by the code; for example, rst 1040 gives that text plus
     * "[1040]".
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
