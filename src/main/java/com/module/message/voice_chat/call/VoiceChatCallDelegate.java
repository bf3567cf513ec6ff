/*
 * Runs one voice call screen. It binds the call UI, starts the voice engine and joins the channel,
 * and ends the call through the chat socket, the ping manager, a duration ticker and the user
 * status held in UserManager. The caller side (callType 1) starts in startOutgoingCall, which
 * joins and arms a join timeout. The callee side starts at onEvent code 8198, which confirms the
 * invite and starts the engine when the server agrees. When the peer joins, the engine listener
 * shows the controls and starts the per-second ticker; pinging begins once the real start is
 * confirmed. forceEndCall only notifies the server, endCall stops local resources, and onDestroy
 * sends the notice and releases everything once, guarded by callEnded.
 */
package com.module.message.voice_chat.call;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sollelix.android.common.helper.TimeFormatter;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.dialog.widget.common.CommonDialog;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.bill.BillsDialogHelper;
import com.sollelix.android.global.bill.BillsLackDialog;
import com.sollelix.android.global.chat.ChatMessageFactory;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.AgoraTokenApi;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.AgoraParamEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.sollelix.android.websocket.chat.ChatSocket;
import com.sollelix.android.websocket.chat.entity.NotifyBillsLackMessage;
import com.sollelix.android.websocket.chat.entity.NotifyCallRealStartMessage;
import com.sollelix.android.websocket.chat.entity.NotifyConfirmInviteMessage;
import com.sollelix.android.websocket.chat.entity.NotifyFinishCallMessage;
import com.sollelix.android.websocket.MessageCallback;
import com.module.message.MessageRes;
import com.module.message.databinding.ModuleMessageVoiceChatingLayoutBinding;
import com.module.message.video_chat.call.VideoChatPingManager;
import com.module.message.video_chat.engine.FirstFrameTimeoutListener;
import com.module.message.video_chat.engine.FirstFrameTimer;
import com.module.message.voice_chat.activity.VoiceChatActivity;
import com.module.message.voice_chat.engine.VoiceChatEngine;
import com.module.message.voice_chat.engine.VoiceChatEngine.VoiceChatEngineListener;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VoiceChatCallDelegate extends BaseDelegate<ModuleMessageVoiceChatingLayoutBinding> {
    final static String TAG = VoiceChatCallDelegate.class.getSimpleName();
    /**
     * Join timeout for the outgoing call. It is started in startOutgoingCall, keyed by the
     * callee's user id, and settled through onFirstFrame in three cases: when that user joins
     * (cancelJoinTimer), when an accepted invite is confirmed, or inside its own timeout handler.
     * onDestroy cancels it outright.
     */
    FirstFrameTimer joinTimer = new FirstFrameTimer();
    /**
     * Engine handed in by the activity. startEngine sets its listener and joins, endCall stops it
     * and onDestroy releases it.
     */
    VoiceChatEngine engine;
    /**
     * 1 is the caller side and 2 the callee side, matching the "active" and "passive" labels sent
     * to EventTracker. It decides which side sends the real-start request and which waits for
     * event 8212. It can change after construction through setCallType.
     */
    int callType;
    // 防止 onDestroy() 中的结束逻辑重复执行
    private boolean callEnded;
    /**
     * Per-second duration ticker, non-null only between a peer join and cancelCallTimer. It is
     * created only in onUserJoined, right after the old one is cancelled, so two tickers never
     * write the duration text at once.
     */
    private Timer callTimer;
    /**
     * Elapsed-realtime stamp taken when the peer joins. The ticker subtracts it from the current
     * elapsedRealtime, so the shown duration does not move when the wall clock is changed.
     */
    long startElapsedTime;
    /**
     * Created once per delegate. startCallPing starts it, and stopPingManager stops it from both
     * endCall and onDestroy.
     */
    private VideoChatPingManager pingManager;

    /**
     * No view work happens here; the layout is configured later in bindView.
     */
    public VoiceChatCallDelegate(BaseActivity activity, int callType, VoiceChatEngine engine) {
        super(activity);

        this.engine = engine;
        this.callType = callType;

        pingManager = new VideoChatPingManager(activity);
    }

    /**
     * Changes the side without touching the layout. Call refreshCallControls afterwards if the
     * visible controls should follow the new value.
     */
    public final void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Puts the layout back in its pre-connection state. The duration text is always hidden, and
     * the control row is hidden for both known sides (1 and 2); any other value leaves its
     * visibility as it was. Both rows are shown again in onUserJoined, and the control row also
     * appears early when the callee accepts through event 8198.
     */
    public final void refreshCallControls() {
        binding.callTimeText.setVisibility(View.GONE);
        if (callType == 1) {
            binding.callControlLayout.setVisibility(View.GONE);
        } else if (callType == 2) {
            binding.callControlLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the pre-connection controls and wires the three buttons. The hang-up button ends at
     * once by finishing the activity. The end-call button instead waits for the server's reply,
     * and on rst 0 runs endCall without finishing the activity.
     */
    @Override
    public final void bindView(ModuleMessageVoiceChatingLayoutBinding viewBinding) {
        super.bindView(viewBinding);

        refreshCallControls();

        binding.hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                hangUp();
            }
        });

        binding.speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                toggleSpeaker(v);
            }
        });

        binding.endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // channelName is the engine channel used for tracking, while getChannelId()
                // supplies the activity's chatId; the finish request carries both.
                String channelId = ((VoiceChatActivity) getActivity()).channelName;
                String callTypeStr = callType == 1 ? "active" : "passive";
                EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", callTypeStr, "requestEndVideoChat", channelId, 0L);

                ChatUserEntity toUserEntity = ((VoiceChatActivity) getActivity()).toUser;
                ChatUserEntity fromUserEntity = new ChatUserEntity();
                fromUserEntity.user_id = UserManager.getUserId();
                fromUserEntity.loginname = UserManager.getLoginName();
                fromUserEntity.avatar = UserManager.getAvatar();

                // Unlike forceEndCall, this passes a callback, so local teardown happens only
                // after the server answers with rst 0. Any other rst leaves the call running and
                // shows the server's err_msg, or a fallback with the code, through handleError.
                ChatSocket.getInstance().sendFinishCall(getChannelId(), toUserEntity.user_id, fromUserEntity, toUserEntity, 5, channelId, new MessageCallback() {
                    @Override
                    public final void onResponse(JSONObject data) {
                        if (data.optInt("rst") == 0) {
                            endCall();
                        } else {
                            handleError(data);
                        }
                    }
                });
            }
        });
    }

    // 主动邀请主叫
    public final void startOutgoingCall() {
        // Caller-side entry point; it does nothing when callType is not 1. With a callee present
        // it joins the channel first, then arms the join timeout keyed by the callee's id, so the
        // timeout fires only if that user never reaches onUserJoined. Without a callee it only
        // tracks and toasts the error, and the activity stays open.
        if (callType == 1) {
            if (callType == 1) {
                final ChatUserEntity toUser = ((VoiceChatActivity) getActivity()).toUser;
                if (toUser != null) {
                    startEngine();

                    // 开始计时
                    final int userId = toUser.user_id;
                    // When the timeout fires, the handler notifies the server through
                    // forceEndCall. It then settles the timer entry for the same id, as
                    // cancelJoinTimer would on a join, and closes the activity.
                    joinTimer.start(userId, new FirstFrameTimeoutListener() {
                        @Override
                        public final void onTimeout() {
                            String channelId = ((VoiceChatActivity) getActivity()).channelName;
                            EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "start", "active", "userJoinedTimeOutTask", channelId, 0L);

                            ToastUtils.show(getActivity(), MessageRes.string.call_invite_timeout);
                            forceEndCall();
                            joinTimer.onFirstFrame(userId);
                            getActivity().finish();
                        }
                    });
                } else {
                    EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "start", "active", "error toUser is null", null, 0L);
                    ToastUtils.show(getActivity(), TAG + " params error toUser is null");
                }
            }
        }
    }

    /**
     * Only the caller side reacts: it records the denial, shows the permission message and closes
     * the activity. With callType 2 the method returns without doing anything.
     */
    public final void onPermissionDenied() {
        if (callType == 1) {
            EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "start", "active", "PermissionDenied", null, 0L);

            ToastUtils.show(getActivity(), getActivity().getString(MessageRes.string.permission_denied));
            getActivity().finish();
        }
    }

    /**
     * Fire-and-forget finish notice. It sends the same finish request as the end-call button but
     * with a null callback, so it neither waits for nor inspects a reply, and it stops no local
     * resource. Callers pair it with endCall or with finishing the activity to release the engine,
     * ticker and ping.
     */
    final void forceEndCall() {
        String channelId = ((VoiceChatActivity) getActivity()).channelName;
        String callTypeStr = callType == 1 ? "active" : "passive";
        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", callTypeStr, "forceEndVideoChat", channelId, 0L);

        ChatUserEntity toUserEntity = ((VoiceChatActivity) getActivity()).toUser;
        ChatUserEntity fromUserEntity = new ChatUserEntity();
        fromUserEntity.user_id = UserManager.getUserId();
        fromUserEntity.loginname = UserManager.getLoginName();
        fromUserEntity.avatar = UserManager.getAvatar();
        ChatSocket.getInstance().sendFinishCall(getChannelId(), toUserEntity.user_id, fromUserEntity, toUserEntity, 5, channelId, null);
    }

    /**
     * Reports the user's arrival to the join timer through onFirstFrame. This is how the timeout
     * armed in startOutgoingCall is disarmed for that user id.
     */
    private void cancelJoinTimer(int toUserId) {
        if (joinTimer != null) {
            joinTimer.onFirstFrame(toUserId);
        }
    }

    /**
     * Local teardown once the call is over: it stops the engine, records the duration text, stops
     * the ticker and ping, marks the user leisure and posts event 8200. It sends no finish message
     * and does not finish the activity, so callers that must inform the peer call forceEndCall
     * first.
     */
    final void endCall() {
        if (engine != null) {
            engine.stop();
        }

        String channelId = ((VoiceChatActivity) getActivity()).channelName;
        // The duration text is read before cancelCallTimer, so the tracked value is the last tick
        // shown. If the peer never joined, it is whatever text the view already held.
        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "doEndVideoChat", binding.callTimeText.getText().toString(), channelId, 0L);

        cancelCallTimer();

        stopPingManager();

        UserManager.setStatus("leisure");

        // Posts event code 8200 with no data on the default EventBus, for whichever subscriber
        // handles that code.
        EventWrapper<Boolean> eventWrapper = new EventWrapper<>(8200);
        EventBus.getDefault().post(eventWrapper);
    }

    /* 启动引擎并加入频道 */
    final void startEngine() {
        // Marks the user connecting and installs a listener whose callbacks are all moved onto the
        // UI thread. It then joins the channel with the activity's token and channelName under the
        // logged-in user id. The listener is set before joinChannel, so callbacks raised by the
        // join reach it.
        UserManager.setStatus("connecting");
        engine.setListener(new VoiceChatEngineListener() {
            @Override
            public final void onUserJoined(final int uid) {
                // The peer's arrival turns the call live. The status becomes chating, status
                // message 6 goes to the chat, and the join timeout for this uid is disarmed. Event
                // 8202 is posted, and the time and control rows appear.
                getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        String callTypeStr = callType == 1 ? "active" : "passive";
                        String uidInfo = ((VoiceChatActivity) getActivity()).channelName + " uid:" + uid;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "start", callTypeStr, "onUserJoined", uidInfo, 0L);

                        Logger.log(TAG, "onUserJoined:" + uid);
                        UserManager.setStatus("chating");

                        ChatMessageFactory.sendStatus(getChannelId(), 6);

                        // 取消计时
                        cancelJoinTimer(uid);

                        EventWrapper<Boolean> eventWrapper = new EventWrapper<>(8202);
                        EventBus.getDefault().post(eventWrapper);

                        binding.callTimeText.setVisibility(View.VISIBLE);
                        binding.callControlLayout.setVisibility(View.VISIBLE);

                        // Cancelling first keeps a repeated join from leaving an older ticker
                        // running. The new Timer fires at once (delay 0) and then every 1000 ms.
                        cancelCallTimer();
                        startElapsedTime = SystemClock.elapsedRealtime();
                        callTimer = new Timer("voiceChatCountTimer");
                        callTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public final void run() {
                                // This runs on the Timer's own thread, so it only computes the
                                // text and posts the setText to the view. Example: 65 s after the
                                // join, elapsedTime is 65000 ms, which formatDuration turns into
                                // the displayed string.
                                long elapsedTime = SystemClock.elapsedRealtime() - startElapsedTime;
                                final String formatTimeS = TimeFormatter.formatDuration(elapsedTime);
                                binding.callTimeText.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        binding.callTimeText.setText(formatTimeS);
                                    }
                                });
                            }
                        }, 0, 1000);

                        // Only the callee tells the server that the call really started; the
                        // caller instead starts pinging when event 8212 arrives. rst 0 begins the
                        // ping, while any other rst shows the code and ends the call both with the
                        // server and locally.
                        if (callType == 2) {
                            EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "start", "passive", "callRealStart", "callRealStartToServer", 0L);

                            Logger.log(TAG, "callRealStartToServer()");
                            ChatUserEntity toUser = ((VoiceChatActivity) getActivity()).toUser;

                            ChatUserEntity fromUser = new ChatUserEntity();
                            fromUser.user_id = UserManager.getUserId();
                            fromUser.loginname = UserManager.getLoginName();
                            fromUser.avatar = UserManager.getAvatar();
                            fromUser.sex = UserManager.getSex();
                            fromUser.age = UserManager.getAge();

                            String channelId = ((VoiceChatActivity) getActivity()).channelName;
                            ChatSocket.getInstance().sendCallRealStart(getChannelId(), toUser.user_id, fromUser, toUser, 5, channelId, new MessageCallback() {
                                @Override
                                public final void onResponse(JSONObject data) {
                                    int rst = data.optInt("rst");
                                    Logger.log(TAG, "callRealStartToServer()->onResponse->rst:" + rst);
                                    EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "start", "passive", "callRealStart", "rst:" + rst, 0L);

                                    if (rst == 0) {
                                        startCallPing();
                                    } else {
                                        ToastUtils.show(getActivity(), "server error callRealStart fail rst:" + rst);

                                        forceEndCall();
                                        endCall();
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public final void onUserOffline(final int uid) {
                getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        Logger.log(TAG, "onUserOffline:" + uid);
                        String channelId = ((VoiceChatActivity) getActivity()).channelName;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "agoraSDK", "onUserOffline", channelId, 0L);

                        forceEndCall();
                        endCall();
                    }
                });
            }

            @Override
            public final void onUserMuteAudio(final int uid, final boolean muted) {
                getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        Logger.log(TAG, "onUserMuteAudio:" + uid);
                        // uid & 0xFFFFFFFFL widens the int to a long holding its unsigned value,
                        // so an id above Integer.MAX_VALUE prints correctly. For example, uid -1
                        // prints as 4294967295.
                        showToast(String.format(Locale.US, "user %d muted or unmuted %b", uid & 0xFFFFFFFFL, muted));
                    }
                });
            }

            @Override
            public final void onError(final int errorCode, final String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        Logger.log(TAG, "PusherError errorCode:" + errorCode + " msg:" + msg);

                        // The dialog is shown only while isActive() reports true. Its button
                        // hangs up through the same path as the hang-up button.
                        if (isActive()) {
                            CommonDialog.create(getActivity())
                                    .setMessage("PusherError:" + errorCode)
                                    .setPositiveButton(getString(MessageRes.string.dialog_hang_up), () -> hangUp())
                                    .show();
                        }
                    }
                });
            }

            @Override
            public final void onRequestToken() {
                // When the engine asks for a token, a fresh one is fetched for the current
                // channelName and handed to renewToken. Nothing is requested when channelName is
                // empty. A failed request only shows the error and a toast and tracks the failure.
                getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        String channelId = ((VoiceChatActivity) getActivity()).channelName;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "agoraSDK", "onRequestToken", channelId, 0L);

                        Logger.log(TAG, "onRequestToken()");

                        // 从服务器获取token
                        String channelId2 = ((VoiceChatActivity) getActivity()).channelName;
                        if (!StringUtils.isEmpty(channelId2)) {
                            AgoraTokenApi requester = new AgoraTokenApi();
                            requester.requestAgoraToken(channelId2, new AgoraTokenApi.Callback() {
                                @Override
                                public final void onFailure(ErrorEntity errorEntity) {
                                    EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "agoraSDK", "onRequestToken", "onFailure", 0L);

                                    showError(errorEntity, "getArgoaTokenOnly onFailure !");

                                    showToast("getArgoaTokenOnly onFailure !");
                                }

                                @Override
                                public final void onSuccess(AgoraParamEntity result) {
                                    // renewToken runs only for a non-empty token and a non-null
                                    // engine; a null result or an empty token is tracked as "token
                                    // null".
                                    if (result != null && StringUtils.isNotEmpty(result.token)) {
                                        showToast("getArgoaTokenOnly onSuccess:" + result.token);

                                        if (engine != null) {
                                            engine.renewToken(result.token);
                                        }
                                    } else {
                                        showToast("getArgoaTokenOnly onSuccess but is null");
                                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "agoraSDK", "onRequestToken", "token null", 0L);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public final void onConnectionLost() {
                // Losing the engine connection ends the call the same way as onUserOffline, with
                // an extra connection-lost toast.
                getActivity().runOnUiThread(new Runnable() {
                    public final void run() {
                        String channelId = ((VoiceChatActivity) getActivity()).channelName;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "agoraSDK", "onConnectionLost", channelId, 0L);

                        Logger.log(TAG, "onConnectionLost()");
                        ToastUtils.show(getActivity(), MessageRes.string.connection_lost);
                        forceEndCall();
                        endCall();
                    }
                });
            }
        });

        // The token and channelName are read from the activity's fields here, so they must be set
        // there before startEngine runs.
        String token = ((VoiceChatActivity) getActivity()).token;
        String channelId = ((VoiceChatActivity) getActivity()).channelName;
        engine.joinChannel(channelId, token, UserManager.getUserId());
    }

    /**
     * Starts the ping loop with the chatId, the login token and channelName. Only rst 1001 in a
     * ping reply ends the call, with a server notice plus local teardown; every other rst is only
     * logged. The callee reaches here after its real-start reply returns rst 0, and the caller on
     * event 8212.
     */
    final void startCallPing() {
        if (pingManager != null) {
            String channelId = ((VoiceChatActivity) getActivity()).channelName;
            pingManager.startPing(getChannelId(), UserManager.getToken(), channelId, new VideoChatPingManager.PingCallback() {
                @Override
                public final void onResponse(JSONObject data) {
                    int rst = data.optInt("rst");
                    Logger.log(TAG, "sendCallPing rst:" + rst);

                    if (rst == 1001) {
                        String channelId = ((VoiceChatActivity) getActivity()).channelName;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "startCallPing", "1001", channelId, 0L);

                        forceEndCall();
                        endCall();
                    }
                }
            });
        }
    }

    /**
     * The null-checked stop lets both endCall and onDestroy call this for the same call.
     */
    private void stopPingManager() {
        if (pingManager != null) {
            pingManager.stopPing();
        }
    }

    /**
     * Cancelling and then clearing the field makes a second call a no-op. This matters because
     * onUserJoined, endCall and onDestroy may all call it during one call.
     */
    private void cancelCallTimer() {
        if (callTimer != null) {
            callTimer.cancel();
            callTimer = null;
        }
    }

    // 显示Toast
    @Override
    public final void showToast(final String toast) {
        // Posts to the UI thread, so engine and network callbacks can call it from their own
        // threads. It uses the application context and a long duration.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(AppContextHolder.getContext(), toast, Toast.LENGTH_LONG).show();
            }
        });
    }

    // 开关麦克风
    public final void toggleMicrophone(View v) {
        // Flips the button's selected state and passes the new state as the mute flag, so a
        // selected button means the microphone is muted.
        ImageView button = (ImageView) v;
        if (button.isSelected()) {
            button.setSelected(false);
        } else {
            button.setSelected(true);
        }

        engine.muteMicrophone(button.isSelected());
    }

    // 开关扬声器
    public final void toggleSpeaker(View v) {
        // Same flip as toggleMicrophone, but here the selected state is the enable flag: a
        // selected button means the speaker is on.
        ImageView button = (ImageView) v;
        if (button.isSelected()) {
            button.setSelected(false);
        } else {
            button.setSelected(true);
        }

        engine.enableSpeaker(v.isSelected());
    }

    /**
     * Dispatches bus events by code: 8198 carries the local accept or refuse choice, and 8207 the
     * peer's answer to an invite. 8208 is a finish notice, 8212 the real-start notice and 8214 a
     * low-balance notice. Any other code goes only to the base class.
     */
    @Override
    public final void onEvent(EventWrapper eventWrapper) {
        super.onEvent(eventWrapper);

        if (eventWrapper == null) return;

        int msgType = eventWrapper.getEventCode();
        if (msgType == 8198) {

            final boolean accepted = (boolean) eventWrapper.getData();

            // Accepting shows the controls at once, before the server replies or the peer joins.
            if (accepted) {
                // 接受邀请时显示通话控件
                binding.callControlLayout.setVisibility(View.VISIBLE);
            }

            ChatUserEntity toUserEntity = ((VoiceChatActivity) getActivity()).toUser;
            ChatUserEntity fromUserEntity = new ChatUserEntity();
            fromUserEntity.user_id = UserManager.getUserId();
            fromUserEntity.loginname = UserManager.getLoginName();
            fromUserEntity.avatar = UserManager.getAvatar();

            String channelId = ((VoiceChatActivity) getActivity()).channelName;
            final int userId = toUserEntity.user_id;
            // Here channelName comes before chatId, the reverse of the finish and real-start
            // calls. On rst 0 after an acceptance, the engine starts and the join timer for the
            // inviter's id is disarmed; rst 0 after a refusal does nothing more. On 1001 the ended
            // toast shows (only when accepting) and the screen closes. On 1031 and 1030 a billing
            // dialog shows, and dismissing it closes the screen. Any other rst closes the screen
            // and shows the error.
            ChatSocket.getInstance().sendConfirmInvite(channelId, getChannelId(), userId, fromUserEntity, toUserEntity, 5, accepted ? "agree" : "refuse", new MessageCallback() {
                @Override
                public final void onResponse(JSONObject data) {
                    int rst = data.optInt("rst");

                    if (rst == 0) {
                        if (accepted) {
                            startEngine();
                            cancelJoinTimer(userId);
                            EventTracker.trackEvent(getActivity(), "message", "int-voice", "success");
                        }
                    } else if (rst == 1001) {
                        if (accepted) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                        }
                        UserManager.setStatus("leisure");
                        getActivity().finish();
                    } else if (rst == 1031) {
                        BillsDialogHelper.show(getActivity(), getString(MessageRes.string.voice_invite_bill_tip), userId, 4, new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                UserManager.setStatus("leisure");
                                getActivity().finish();
                            }
                        });
                    } else if (rst == 1030) {
                        BillsLackDialog.show(getActivity().getSupportFragmentManager(), 4).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public final void onDismiss(DialogInterface dialog) {
                                UserManager.setStatus("leisure");
                                getActivity().finish();
                            }
                        });
                    } else {
                        UserManager.setStatus("leisure");
                        getActivity().finish();

                        handleError(data);
                    }
                }
            });

            Logger.log(TAG, "MSG_USER_ACCEPT_VOICE_CHAT_INVITE");
        } else if (msgType == 8207) {
            // 确认邀请通知
            NotifyConfirmInviteMessage notifyConfirmInviteMessage = (NotifyConfirmInviteMessage) eventWrapper.getData();
            // Only "refuse" and "timeout" close the screen. Any other confirm_status, or a missing
            // message or msg_data, is ignored apart from the log line.
            if (notifyConfirmInviteMessage != null) {
                if (notifyConfirmInviteMessage.msg_data != null) {
                    String confirm_status = notifyConfirmInviteMessage.msg_data.confirm_status;
                    if ("refuse".equals(confirm_status)) {
                        // 拒绝
                        ToastUtils.show(getActivity(), MessageRes.string.call_invite_refused);
                        getActivity().finish();
                    } else if ("timeout".equals(confirm_status)) {
                        // 邀请超时
                        ToastUtils.show(getActivity(), MessageRes.string.call_invite_timeout);
                        getActivity().finish();
                    }
                }
            }

            Logger.log(TAG, "MSG_SOCKET_ON_CONFIRM_INVITE_CALL");
        } else if (msgType == 8208) {
            // Codes 0, 11, 12, 13 and 14 each map to their own message, and code 11 differs on the
            // caller side. Any other code falls back to the ended text with the code appended; for
            // example, code 7 shows the ended text followed by " code:7". A notice without
            // msg_data or finish_scene_info still shows the ended toast.
            final NotifyFinishCallMessage notifyFinishCallMessage = (NotifyFinishCallMessage) eventWrapper.getData();
            if (notifyFinishCallMessage != null) {
                String channelId = ((VoiceChatActivity) getActivity()).channelName;
                EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "onFinishCall", "socket", channelId, 0L);

                // 结束通知
                if (notifyFinishCallMessage != null) {
                    if (notifyFinishCallMessage.msg_data != null && notifyFinishCallMessage.msg_data.finish_scene_info != null) {
                        NotifyFinishCallMessage.FinishSceneInfo finishSceneInfo = notifyFinishCallMessage.msg_data.finish_scene_info;

                        if (finishSceneInfo.code == 0) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                        } else if (finishSceneInfo.code == 12) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_finished_code_12);
                        } else if (finishSceneInfo.code == 11) {
                            if (callType == 1) {
                                ToastUtils.show(getActivity(), MessageRes.string.call_finished_code_11_active);
                            } else {
                                ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                            }
                        } else if (finishSceneInfo.code == 13) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_finished_code_13);
                        } else if (finishSceneInfo.code == 14) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_finished_code_14);
                        } else {
                            String errMsg = getActivity().getString(MessageRes.string.call_ended) + " code:" + finishSceneInfo.code;
                            ToastUtils.show(getActivity(), errMsg);
                        }
                        String channelId2 = ((VoiceChatActivity) getActivity()).channelName;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "onFinishCall", "code:" + finishSceneInfo.code, channelId2, 0L);
                    } else {
                        String channelId2 = ((VoiceChatActivity) getActivity()).channelName;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "onFinishCall", "server error null", channelId2, 0L);

                        ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                    }

                    // A live call (status chating) is torn down with endCall, and the screen stays
                    // open. Before the peer has joined, status message 4 goes to the chat if a
                    // chatId exists, the user returns to leisure and the activity closes.
                    if ("chating".equals(UserManager.status)) {
                        endCall();
                    } else {
                        String chatId = getChannelId();
                        if (chatId != null) {
                            ChatMessageFactory.sendStatus(chatId, 4);
                        }

                        UserManager.setStatus("leisure");
                        getActivity().finish();
                    }
                }
            }

            Logger.log(TAG, "MSG_SOCKET_ON_FINISH_CALL");
        } else if (msgType == 8212) {
            NotifyCallRealStartMessage message = (NotifyCallRealStartMessage) eventWrapper.getData();
            if (message != null) {
                // Only the caller starts pinging here; the callee started it from its own
                // real-start reply. Both sides log the message.
                if (callType == 1) {
                    String channelId = ((VoiceChatActivity) getActivity()).channelName;
                    EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "start", "active", "onCallRealStart", channelId, 0L);

                    startCallPing();
                }

                Logger.log(TAG, "MSG_SERVER_CALL_REAL_START channel_id:" + message.msg_data.channel_id);
            }
        } else if (msgType == 8214) {
            // 余额不足通知
            NotifyBillsLackMessage message = (NotifyBillsLackMessage) eventWrapper.getData();
            if (message != null) {
                // A user without a valid VIP gets a dialog, and dismissing it closes the screen. A
                // VIP user gets the low-balance dialog with no dismiss listener, so the call is
                // not ended from here.
                final int toUserId = ((VoiceChatActivity) getActivity()).toUser.user_id;

                if (!UserManager.getLoginUser().isVipValid()) {
                    BillsDialogHelper.show(getActivity(), getString(MessageRes.string.vip_invalid), toUserId, 6, new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            String channelId = ((VoiceChatActivity) getActivity()).channelName;
                            EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "show vip invalid", channelId, null, 0L);

                            UserManager.setStatus("leisure");
                            getActivity().finish();
                        }
                    });
                } else {
                    String channelId = ((VoiceChatActivity) getActivity()).channelName;
                    EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "voice", "end", "showBillsLack", channelId, null, 0L);

                    BillsLackDialog.show(getActivity().getSupportFragmentManager(), 6, toUserId);
                }

            }
        }
    }

    /**
     * Returns the activity's chatId, not its channelName, or null when the host is not a
     * VoiceChatActivity. The socket and status messages take this value as the chat identifier,
     * while channelName names the engine channel.
     */
    final String getChannelId() {
        return getActivity() instanceof VoiceChatActivity ? ((VoiceChatActivity) getActivity()).chatId : null;
    }

    /**
     * Prefers the server's err_msg. When that is absent or empty, the fallback text gets the rst
     * code in brackets; for example, rst 1005 gives the request_error text followed by "[1005]". A
     * missing rst reads as 0 through optInt.
     */
    public final void handleError(JSONObject data) {
        int rst = data.optInt("rst");
        String msg = data.optString("err_msg");

        if (StringUtils.isNotEmpty(msg)) {
            ToastUtils.show(getActivity(), msg);
        } else {
            String defaultErr = getString(MessageRes.string.request_error);
            msg = defaultErr + "[" + rst + "]";
            ToastUtils.show(getActivity(), msg);
        }
    }

    /**
     * Final cleanup, run at most once. callEnded is set only here, so the guard stops a repeated
     * onDestroy, not an earlier endCall. On its first run it sends a finish notice, releases the
     * engine and cancels the join timer, ticker and ping before marking the user leisure.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (callEnded) return;
        callEnded = true;
        forceEndCall();

        engine.release();

        // 取消计时
        joinTimer.cancel();

        // 取消通话时间刷新
        cancelCallTimer();

        stopPingManager();

        UserManager.setStatus("leisure");
    }

    /**
     * Notifies the server and closes the activity without waiting for a reply, leaving engine
     * release and timer cleanup to this delegate's onDestroy. The error dialog's button takes the
     * same path.
     */
    private void hangUp() {
        forceEndCall();
        getActivity().finish();
    }
}
