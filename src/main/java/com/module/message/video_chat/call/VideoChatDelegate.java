/*
 * Drives one video call screen: it wires the call buttons, joins the media channel through the
 * CallEngine, and reacts both to engine callbacks and to EventBus events that carry socket
 * notifications. The caller starts in startCall, while the callee starts when an accept event
 * arrives in onEvent; both go through joinChannel, whose onUserJoined callback starts the duration
 * timer and lays out the videos. The callee then reports the real start to the server before
 * pinging, and the caller starts pinging when the server's real-start notification arrives. Ending
 * uses sendEndCallMessage to tell the server, finishVideoChat to tear down views, engine channel,
 * timer and ping, and onDestroy as a once-only final cleanup. The UserManager status moves through
 * connecting, chating and leisure along this path, and the finish-call handler reads it to choose
 * how to end.
 */
package com.module.message.video_chat.call;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.sollelix.android.common.helper.TimeFormatter;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.common.view.dialog.widget.common.CommonDialog;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.bill.BillsDialogHelper;
import com.sollelix.android.global.bill.BillsLackDialog;
import com.sollelix.android.global.chat.ChatMessageFactory;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.AgoraTokenApi;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.AgoraParamEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.sollelix.android.websocket.MessageCallback;
import com.sollelix.android.websocket.chat.ChatSocket;
import com.sollelix.android.websocket.chat.entity.NotifyBillsLackMessage;
import com.sollelix.android.websocket.chat.entity.NotifyCallRealStartMessage;
import com.sollelix.android.websocket.chat.entity.NotifyConfirmInviteMessage;
import com.sollelix.android.websocket.chat.entity.NotifyFinishCallMessage;
import com.module.message.MessageRes;
import com.module.message.chat.helper.ChatHelper;
import com.module.message.databinding.ModuleMessageVideoChatingLayoutBinding;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.module.message.video_chat.engine.CallEngine;
import com.module.message.video_chat.engine.CallEventListener;
import com.module.message.video_chat.engine.CallHelper;
import com.module.message.video_chat.engine.CallTipPopup;
import com.module.message.video_chat.engine.FirstFrameTimeoutListener;
import com.module.message.video_chat.engine.FirstFrameTimer;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VideoChatDelegate extends BaseDelegate<ModuleMessageVideoChatingLayoutBinding> {
    /**
     * Armed only on the caller path in startCall, keyed by the peer's user id. showRemoteVideo
     * reports frames to it, and onDestroy cancels it.
     */
    FirstFrameTimer firstFrameTimeout = new FirstFrameTimer();
    static final String TAG = VideoChatDelegate.class.getSimpleName();
    CallEngine videoController;
    /**
     * SystemClock.elapsedRealtime taken when the peer joins. Each timer tick subtracts it, so the
     * shown duration is not affected by wall-clock changes.
     */
    long callStartTime;
    /**
     * The per-second duration ticker. It is created in onUserJoined, and stopCountTimer resets it
     * to null so that no more than one ticker exists at a time.
     */
    private Timer countTimer;
    /**
     * Built in bindView only when a user is logged in, so every use here checks it for null first.
     */
    CallHelper callHelper;
    /**
     * Set by the first onDestroy, so the end message and engine release in that method run once.
     */
    private boolean hasEnded;
    /**
     * Created in the constructor. sendCallPing starts it and stopPing stops it.
     */
    private VideoChatPingManager pingHelper;
    /**
     * Value 1 selects the caller paths (first-frame timer, and pinging on the server's real-start
     * event); value 2 selects the callee path that reports the real start after the peer joins.
     * Any other value takes neither path.
     */
    int callType; // 主叫1与被叫2


    /**
     * The engine is passed in rather than built here. This delegate calls release on it only in
     * onDestroy.
     */
    public VideoChatDelegate(BaseActivity activity, int callType, CallEngine videoController) {
        super(activity);
        this.videoController = videoController;
        this.callType = callType;
        pingHelper = new VideoChatPingManager(activity);
    }

    /**
     * Later callbacks read the field each time they run, so changing it redirects the caller and
     * callee branches they take from then on.
     */
    public final void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * The message is dropped without notice when no CallHelper exists, which is the case when no
     * user was logged in during bindView.
     */
    public final void sendMessage(String msg) {
        if (callHelper != null) {
            callHelper.sendChatMessage(msg);
        }
    }

    public final void hideOverlay() {
        binding.userInfoLayout.setVisibility(View.GONE);
    }

    /**
     * Must run before startCall and before any event arrives, because the handlers rely on the
     * binding and the callHelper set up here.
     */
    @Override
    public final void bindView(ModuleMessageVideoChatingLayoutBinding rootView) {
        super.bindView(rootView);

        // The peer's name, avatar and age stay hidden until onUserJoined fills them in and shows
        // them.
        hideOverlay();

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.muteAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAudioToggle(v);
            }
        });
        binding.muteVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoToggle(v);
            }
        });
        // Hang-up asks the server to end the call and tears down only when the server answers rst
        // 0. Any other rst only shows an error, and the call keeps running.
        binding.hangUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String channel = ((VideoChatActivity) getActivity()).channel;
                // The tracked role label is active for the caller and passive for every other
                // callType.
                String ac = callType == 1?"active":"passive";
                EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end",ac, "requestEndVideoChat",channel, 0);
                ChatUserEntity userA = ((VideoChatActivity) getActivity()).chatUser;
                // userA is the peer and userB describes the local user, built from UserManager.
                // Every server call request in this delegate builds the same pair.
                ChatUserEntity userB = new ChatUserEntity();
                userB.user_id = UserManager.getUserId();
                userB.loginname = UserManager.getLoginName();
                userB.avatar = UserManager.getAvatar();
                userB.age = UserManager.getAge();
                userB.sex = UserManager.getSex();
                // The first argument is the activity's msgId (see getChannelId), while channel is
                // the media channel name.
                ChatSocket.getInstance().sendFinishCall(getChannelId(), userA.user_id, userB, userA, 6, channel, new MessageCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        int rst = response.optInt("rst");
                        if (rst == 0) {
                            finishVideoChat();
                        } else {
                            showError(response);
                        }
                    }
                });
            }
        });

        // Posts an event rather than calling the engine, so whichever subscriber handles that code
        // performs the camera switch.
        binding.switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventWrapper<Integer> event = new EventWrapper<>(8210);
                EventBus.getDefault().post(event);
            }

        });

        // Without a logged-in user callHelper stays null, so sendMessage and the per-second
        // call-time updates do nothing.
        if (UserManager.isLoggedIn()) {
            final String channel = ((VideoChatActivity) getActivity()).channel;
            callHelper = new CallHelper(getActivity(), this.videoController, channel);
        }
    }

    /**
     * Only the caller does work here; the callee joins later, after the server confirms its accept
     * in onEvent. The method joins the channel first and then arms the first-frame timer for the
     * peer's user id.
     */
    public final void startCall() {
        if (callType == 1) { // 主动呼叫
            if (callType == 1) {
                final ChatUserEntity toUser = ((VideoChatActivity) getActivity()).chatUser;
                // A missing peer stops the call before anything is joined; the attempt is tracked
                // and a toast is shown.
                if (toUser == null) {
                    String channel = ((VideoChatActivity) getActivity()).channel;
                    EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start","active", "error toUser is null",channel, 0);
                    ToastUtils.show(getActivity(), TAG + " params error toUser is null");
                    return;
                }
                joinChannel();
                final int userId = toUser.user_id;
                // onFirstRemoteVideoDecoded reaches showRemoteVideo, which reports the frame to
                // this timer; a call with no remote frame in time reaches onTimeout.
                firstFrameTimeout.start(userId, new FirstFrameTimeoutListener() {
                    @Override
                    public void onTimeout() {
                        String channel = ((VideoChatActivity) getActivity()).channel;
                        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start","active", "firstFrameTimeOutTask",channel, 0);
                        ToastUtils.show(getActivity(), MessageRes.string.call_timeout);
                        // On timeout the server is told to end the call and the activity is
                        // finished, so onDestroy then runs the remaining cleanup.
                        sendEndCallMessage();

                        firstFrameTimeout.onFirstFrame(userId);
                        getActivity().finish();
                    }
                });
            }
        }
    }

    /**
     * Only the caller closes the screen when a permission is denied; for the callee the method
     * does nothing.
     */
    public final void onPermissionDenied() {
        if (callType == 1) {
            String channel = ((VideoChatActivity) getActivity()).channel;
            EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start","active", "PermissionDenied",channel, 0);
            ToastUtils.show(getActivity(), getActivity().getString(MessageRes.string.permission_denied));
            getActivity().finish();
        }
    }

    /**
     * Fire-and-forget end request used by every forced-end path: first-frame timeout, error
     * dialogs, peer offline, lost connection, failed real start, ping rst 1001, and onDestroy. The
     * tracking event is recorded first, even when no peer exists and nothing is sent.
     */
    final void sendEndCallMessage() {
        String channel = ((VideoChatActivity) getActivity()).channel;
        String ac = callType==1?"active":"passive";
        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end",ac, "forceEndVideoChat",channel, 0);
        ChatUserEntity userA = ((VideoChatActivity) getActivity()).chatUser;
        // Without a peer no call was placed, so there is none to end.
        if (userA == null) {
            return;
        }
        ChatUserEntity userB = new ChatUserEntity();
        userB.user_id = UserManager.getUserId();
        userB.loginname = UserManager.getLoginName();
        userB.avatar = UserManager.getAvatar();
        userB.age = UserManager.getAge();
        userB.sex = UserManager.getSex();
        // No callback is passed, so the result of the end request is never checked.
        ChatSocket.getInstance().sendFinishCall(getChannelId(), userA.user_id, userB, userA, 6, channel, null);
    }

    /**
     * Flips the button's selected state and passes the new state to muteAudio, so a selected
     * button means audio is muted. The view must be an ImageView, or the cast throws.
     */
    public final void onAudioToggle(View v) {
        ImageView audioStatus = (ImageView) v;
        if (audioStatus.isSelected()) {
            audioStatus.setSelected(false);
        } else {
            audioStatus.setSelected(true);
        }
        videoController.muteAudio(audioStatus.isSelected());
    }

    /**
     * Same toggle as onAudioToggle, but for the local video stream.
     */
    public final void onVideoToggle(View v) {
        ImageView videoStatus = (ImageView) v;
        if (videoStatus.isSelected()) {
            videoStatus.setSelected(false);
        } else {
            videoStatus.setSelected(true);
        }
        videoController.muteVideo(v.isSelected());
    }

    /**
     * Shows the local preview in the small container and joins with the activity's token and
     * channel under the local user id. It then installs the engine listener. Every listener
     * callback switches to the UI thread before it touches views or the activity.
     */
    final void joinChannel() {
        // Marks that the call is not live yet; onUserJoined moves the status to chating once the
        // peer is in.
        UserManager.setStatus("connecting");

        binding.smallVideoContainer.setVisibility(View.VISIBLE);
        videoController.setupLocalVideo(binding.smallVideoContainer, UserManager.getUserId(), false);
        String agToken = ((VideoChatActivity) getActivity()).agoraToken;
        final String channel = ((VideoChatActivity) getActivity()).channel;

        videoController.joinChannel(channel, agToken, UserManager.getUserId());
        videoController.setEventListener(new CallEventListener() {
            @Override
            public void onJoinChannelResult(final int errorCode) {
                // Any non-zero code is treated as failure. Success needs nothing here, because
                // onJoinChannelSuccess handles it.
                boolean success = (errorCode == 0);
                if (!success) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is skipped once the delegate is no longer active, so a
                            // closing screen does not show it.
                            if (!isActive()) {
                                return;
                            }
                            CommonDialog.create(getActivity())
                                    .setMessage("Join Channel Fail")
                                    .setPositiveButton(getString(MessageRes.string.confirm), ()->endAndFinish())
                                    .show();
                        }
                    });
                }
            }

            @Override
            public void onJoinChannelSuccess(final int uid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The mask prints the uid as an unsigned 32-bit value; for example, a uid
                        // of -1 is logged as 4294967295.
                        Logger.debug(TAG, "Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                        String ac = callType==1?"active":"passive";
                        String channel = ((VideoChatActivity) getActivity()).channel;
                        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start",ac, "onJoinChannelSuccess",channel, 0);
                    }
                });
            }

            @Override
            public void onFirstRemoteVideoDecoded(final int uid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
                        // Reporting the first frame here is what satisfies the caller's
                        // first-frame timeout.
                        showRemoteVideo(uid);
                    }
                });
            }


            @Override
            public void onUserJoined(final int uid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String channel = ((VideoChatActivity) getActivity()).channel + " uid:" + uid;
                        String ac = callType==1?"active":"passive";
                        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start",ac, "onUserJoined",channel, 0);

                        Logger.debug(TAG, "onUserJoined:" + uid);
                        EventWrapper<Integer> event = new EventWrapper<>(8201);
                        EventBus.getDefault().post(event);


                        binding.hangUpButton.setVisibility(View.VISIBLE);
                        binding.userInfoLayout.setVisibility(View.VISIBLE);

                        // 展示对方用户信息
                        ChatUserEntity user = getChatUser();
                        if (user != null) {
                            // The nickname is preferred, and the login name is used when the
                            // nickname is empty.
                            binding.nameText.setText(StringUtils.isNotEmpty(user.nick_name) ? user.nick_name : user.loginname);
                            if (user.avatar != null) {
                                AppContextHolder.getImageLoader().loadImage(getActivity(), DispatcherUrls.resolveDownloadUrl(user.avatar), binding.avatarImage, MessageRes.drawable.default_avatar);
                            }

                            // A sex value of 2 selects the male styling; every other value,
                            // including an unset 0, gets the female styling.
                            boolean isMale = user.sex == 2;
                            // 根据性别和年龄修改view
                            binding.ageText.setBackgroundResource(isMale ? MessageRes.drawable.bg_age_male : MessageRes.drawable.bg_age_female);
                            TextViewUtils.setDrawable(binding.ageText, isMale ? MessageRes.drawable.ic_sex_male : MessageRes.drawable.ic_sex_female, 12, 12);
                            binding.ageText.setText(String.valueOf(user.age));
                        }

                        // The old ticker is stopped first, so a repeated join event restarts the
                        // count instead of running two tickers at once.
                        stopCountTimer();
                        // 拨号开始计时
                        callStartTime = SystemClock.elapsedRealtime();
                        countTimer = new Timer("voiceChatCountTimer");
                        // The task runs on the Timer's own thread, so the text is set through post
                        // on the view. With delay 0 and period 1000, the first tick shows a time
                        // near 0 ms, the next near 1000 ms, and so on.
                        countTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                long time = SystemClock.elapsedRealtime() - callStartTime;
                                if (callHelper != null) {
                                    callHelper.updateCallTime(time);
                                }
                                final String duration = TimeFormatter.formatDuration(time);
                                binding.durationText.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.durationText.setText(duration);
                                    }
                                });
                            }
                        }, 0, 1000);

                        // The finish-call event handler checks this chating status to choose
                        // between a full teardown and just closing the screen.
                        UserManager.setStatus("chating");
                        // 视频开始，更新状态
                        ChatMessageFactory.sendStatus(getChannelId(), 6);

                        binding.largeVideoContainer.setVisibility(View.VISIBLE);
                        // For an anchor, the remote video fills the large container and the local
                        // preview stays small. For every other user type, the local video moves to
                        // the large container and the remote video goes to the small one.
                        if ("anchor".equals(UserManager.getUserType())) {
                            binding.largeVideoContainer.removeAllViews();
                            videoController.setupRemoteVideo(binding.largeVideoContainer, uid, true);
                        } else {
                            // Both containers are cleared first, because joinChannel already
                            // placed the local preview in the small one.
                            binding.smallVideoContainer.removeAllViews();
                            binding.largeVideoContainer.removeAllViews();
                            videoController.setupLocalVideo(binding.largeVideoContainer, UserManager.getUserId(), true);
                            videoController.setupRemoteVideo(binding.smallVideoContainer, uid, false);
                        }

                        // Only the callee reports the real start. The caller instead starts
                        // pinging when the server's real-start event arrives in onEvent.
                        if (callType == 2) {
                            //通知服务器通话开始
                            String callChannel = ((VideoChatActivity) getActivity()).channel;
                            String channel2 = (callChannel == null) ? "callRealStartToServer" : ("callRealStartToServer:" + callChannel);
                            EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start","passive", "callRealStart",channel2, 0);
                            Logger.debug(TAG, "callRealStartToServer()");
                            // userA is used without a null check here, so this path requires the
                            // activity's chatUser to be set.
                            ChatUserEntity userA = ((VideoChatActivity) getActivity()).chatUser;
                            ChatUserEntity userB = new ChatUserEntity();
                            userB.user_id = UserManager.getUserId();
                            userB.loginname = UserManager.getLoginName();
                            userB.avatar = UserManager.getAvatar();
                            userB.sex = UserManager.getSex();
                            userB.age = UserManager.getAge();
                            String channel3 = ((VideoChatActivity) getActivity()).channel;
                            ChatSocket.getInstance().sendCallRealStart(getChannelId(), userA.user_id, userB, userA, 6, channel3, new MessageCallback() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    int rst = response.optInt("rst");
                                    Logger.debug(TAG, "callRealStartToServer()->onResponse->rst:" + rst);
                                    String channel = ((VideoChatActivity) getActivity()).channel;
                                    String channel2 = (channel == null) ? "rst:" + rst : "rst:" + rst + ":" + channel ;
                                    EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start","passive", "callRealStart",channel2, 0);
                                    // A rejected start ends the call on both sides, while success
                                    // starts the periodic ping.
                                    if (rst != 0) {
                                        ToastUtils.show(getActivity(), "server error callRealStart fail rst:" + rst);
                                        sendEndCallMessage();
                                        finishVideoChat();
                                        return;
                                    } else {
                                        sendCallPing();
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @Override
            public void onUserOffline(final int uid) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "User offline, uid: " + (uid & 0xFFFFFFFFL));
                        String channel = ((VideoChatActivity) getActivity()).channel;
                        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","agoraSDK", "onUserOffline",channel, 0);
                        sendEndCallMessage();
                        finishVideoChat();
                    }
                });
            }

            // Any engine error is shown as a dialog whose confirm button ends the call and closes
            // the screen, the same way a failed join is handled.
            @Override
            public void onError(final int errId, final String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "PusherError errorCode:" + errId + " msg:" + msg);
                        if (!isActive()) {
                            return;
                        }
                        CommonDialog.create(getActivity())
                                .setMessage("PusherError:" + errId)
                                .setPositiveButton(getString(MessageRes.string.confirm), ()->endAndFinish())
                                .show();
                    }
                });
            }

            // The engine asks for a new token, so a fresh one is fetched for the same channel and
            // passed to renewToken. A failed request only shows an error, and an empty token is
            // only tracked; in both cases renewToken is not called.
            @Override
            public void onRequestToken() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "onRequestToken()");
                        String channel = ((VideoChatActivity) getActivity()).channel;
                        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","agoraSDK", "onRequestToken",channel, 0);
                        // With no channel there is nothing to request a token for, so only the
                        // tracking event is recorded.
                        if (StringUtils.isEmpty(channel)) {
                            return;
                        }
                        new AgoraTokenApi().requestAgoraToken(channel, new AgoraTokenApi.Callback() {
                            @Override
                            public void onFailure(ErrorEntity errorEntity) {
                                String channel = ((VideoChatActivity) getActivity()).channel;
                                String channel2 = (channel == null) ? "onFailure": "onFailure:" + channel;
                                EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","agoraSDK", "onRequestToken",channel2, 0);
                                showError(errorEntity, "getArgoaTokenOnly failed !");
                            }

                            @Override
                            public void onSuccess(AgoraParamEntity entity) {
                                if (entity == null || StringUtils.isEmpty(entity.token)) {
                                    String channel = ((VideoChatActivity) getActivity()).channel;
                                    String channel2 = (channel == null) ? "token null": "token null:" + channel;
                                    EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","agoraSDK", "onRequestToken",channel2, 0);
                                    return;
                                }

                                if(videoController!=null){
                                    videoController.renewToken(entity.token);
                                }

                            }
                        });
                    }
                });
            }

            @Override
            public void onConnectionLost() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "onConnectionLost()");
                        String channel = ((VideoChatActivity) getActivity()).channel;
                        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","agoraSDK", "onConnectionLost",channel, 0);
                        ToastUtils.show(getActivity(), MessageRes.string.connection_lost);
                        sendEndCallMessage();
                        finishVideoChat();
                    }
                });
            }

        });
    }

    /**
     * Renders nothing itself; it only tells the first-frame timer that a frame arrived for uid.
     */
    private void showRemoteVideo(int uid) {
        if (firstFrameTimeout != null) {
            firstFrameTimeout.onFirstFrame(uid);
        }
    }

    /**
     * Safe to call repeatedly: resetting to null lets teardown paths and restart paths call it in
     * any order.
     */
    private void stopCountTimer() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    /**
     * Starts the periodic ping with the message id, the session token and the channel. A ping
     * answer of rst 1001 ends the call, and other codes are only logged.
     */
    final void sendCallPing() {
        if (pingHelper != null) {
            final String channel = ((VideoChatActivity) getActivity()).channel;
            pingHelper.startPing(getChannelId(), UserManager.getToken(), channel, new VideoChatPingManager.PingCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    int rst = response.optInt("rst");
                    Logger.debug(TAG, "sendCallPing rst:" + rst);
                    if (rst == 1001) {
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "video", "end", "startCallPing", "1001", channel, 0);
                        sendEndCallMessage();
                        finishVideoChat();
                    }
                }
            });
        }
    }

    private void stopPing() {
        if (pingHelper != null) {
            pingHelper.stopPing();
        }
    }

    // 结束视频通话
    final void finishVideoChat() {
        // Records the shown duration text, posts an event for subscribers, clears and hides both
        // containers, leaves the channel, and stops the timer and the ping. It neither closes the
        // activity nor releases the engine; onDestroy does the release.
        String channel = ((VideoChatActivity) getActivity()).channel;
        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","doEndVideoChat", binding.durationText.getText().toString(),channel, 0);

        EventWrapper<Integer> finishEvent = new EventWrapper<>(8199);
        EventBus.getDefault().post(finishEvent);

        binding.largeVideoContainer.removeAllViews();
        binding.smallVideoContainer.removeAllViews();
        binding.largeVideoContainer.setVisibility(View.GONE);
        binding.smallVideoContainer.setVisibility(View.GONE);
        videoController.leaveChannel();
        stopCountTimer();
        stopPing();

        UserManager.setStatus("leisure");
    }

    /**
     * Dispatches on the event code. Each branch casts getData to the type it expects, so a payload
     * of another type throws ClassCastException.
     */
    @Override
    public final void onEvent(EventWrapper msg) {
        super.onEvent(msg);
        if (msg == null) {
            return;
        }
        // 处理视频邀请的接受或拒绝
        if (msg.getEventCode() == 8197) {
            // The payload must be a non-null Boolean: true sends agree and false sends refuse.
            final boolean accepted = (Boolean) msg.getData();

            final ChatUserEntity userA = ((VideoChatActivity) getActivity()).chatUser;
            ChatUserEntity userB = new ChatUserEntity();
            userB.user_id = UserManager.getUserId();
            userB.loginname = UserManager.getLoginName();
            userB.avatar = UserManager.getAvatar();
            userB.sex = UserManager.getSex();
            userB.age = UserManager.getAge();
            String channel = ((VideoChatActivity) getActivity()).channel;
            String status = accepted ? "agree" : "refuse";
            // Note the argument order: unlike sendFinishCall, the media channel comes first and
            // the message id second.
            ChatSocket.getInstance().sendConfirmInvite(channel, getChannelId(), userA.user_id, userB, userA, 6, status, new MessageCallback() {
                @Override
                public void onResponse(JSONObject response) {
                    int rst = response.optInt("rst");
                    // Only an accepted invite joins the channel, and only after the server
                    // confirms it with rst 0; a confirmed refusal needs nothing more here.
                    if (rst == 0) {
                        if (accepted) {
                            ChatHelper.prepareCall();
                            joinChannel();
                            showRemoteVideo(userA.user_id);
                            EventTracker.trackEvent(getActivity(),"message","int-video","success");
                        }
                    } else if (rst == 1030) {
                        BillsLackDialog dialog = BillsLackDialog.show(getActivity().getSupportFragmentManager(),
                                3);
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                UserManager.setStatus("leisure");
                                getActivity().finish();
                            }
                        });
                    } else if (rst == 1001) {
                        if (accepted) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                        }
                        UserManager.setStatus("leisure");
                        getActivity().finish();
                    } else if (rst == 1031) {
                        final ChatUserEntity chatUser = getChatUser();
                        if (chatUser != null) {
                            BillsDialogHelper.show(
                                    getActivity(),
                                    getString(MessageRes.string.bills_lack_tip),
                                    chatUser.user_id,
                                    3,
                                    new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            UserManager.setStatus("leisure");
                                            getActivity().finish();
                                        }
                                    });
                        }
                    } else {
                        UserManager.setStatus("leisure");
                        getActivity().finish();
                        showError(response);
                    }
                }
            });
            Logger.debug(TAG, "MSG_USER_ACCEPT_VIDEO_CHAT_INVITE");
        } else if (msg.getEventCode() == 8207) { // 回调主叫confirm结果
            NotifyConfirmInviteMessage result = (NotifyConfirmInviteMessage) msg.getData();
            if (result != null && result.msg_data != null) {
                if ("refuse".equals(result.msg_data.confirm_status)) { // 拒绝
                    ToastUtils.show(getActivity(), MessageRes.string.call_refused);
                    getActivity().finish();
                } else if ("timeout".equals(result.msg_data.confirm_status)) { // 超时
                    ToastUtils.show(getActivity(), MessageRes.string.call_timeout);
                    getActivity().finish();
                }
            }
            Logger.debug(TAG, "MSG_SOCKET_ON_CONFIRM_INVITE_CALL");
        } else if (msg.getEventCode() == 8208) { // 接听结束
            // The toast text follows finish_scene_info.code, and for code 11 it also depends on
            // callType. Missing info gives the plain ended text, and an unlisted code appends the
            // code, so code 20 shows the ended text followed by code:20.
            NotifyFinishCallMessage message = (NotifyFinishCallMessage) msg.getData();
            if (message != null) {
                String channel = ((VideoChatActivity) getActivity()).channel;
                EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","onFinishCall","socket", channel, 0);
                if (message != null) {
                    if (message.msg_data == null || message.msg_data.finish_scene_info == null) {
                        String channel2 = ((VideoChatActivity) getActivity()).channel;
                        EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "video", "end", "onFinishCall", "server error null", channel2, 0);
                        ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                    } else {
                        NotifyFinishCallMessage.FinishSceneInfo sceneInfo = message.msg_data.finish_scene_info;
                        if (sceneInfo.code == 0) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                        } else if (sceneInfo.code == 12) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_ended_reason_12);
                        } else if (sceneInfo.code == 11) {
                            //判断主被叫
                            if (callType == 1) {
                                ToastUtils.show(getActivity(), MessageRes.string.call_ended_reason_11);
                            } else {
                                ToastUtils.show(getActivity(), MessageRes.string.call_ended);
                            }
                        } else if (sceneInfo.code == 13) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_ended_reason_13);
                        } else if (sceneInfo.code == 14) {
                            ToastUtils.show(getActivity(), MessageRes.string.call_ended_reason_14);
                        } else {
                            String toast = getActivity().getString(MessageRes.string.call_ended) + " code:" + sceneInfo.code;
                            ToastUtils.show(getActivity(), toast);
                        }
                        String channel3 = ((VideoChatActivity) getActivity()).channel;
                        EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","onFinishCall", "code:"+sceneInfo.code, channel3, 0);
                    }
                    //已结束通话
                    if ("chating".equals(UserManager.status)) {
                        finishVideoChat();
                    } else {
                        String channel2 = getChannelId();
                        if (channel2 != null) {
                            ChatMessageFactory.sendStatus(channel2, 4);
                        }
                        UserManager.setStatus("leisure");
                        getActivity().finish();
                    }
                }
            }
            Logger.debug(TAG, "MSG_SOCKET_ON_FINISH_CALL");
        } else if (msg.getEventCode() == 8212) {
            NotifyCallRealStartMessage message = (NotifyCallRealStartMessage) msg.getData();
            if (message == null) {
                return;
            }
            // Only the caller starts pinging on this notification; the callee starts after its own
            // real-start request succeeds.
            if (callType == 1) {
                String channel = ((VideoChatActivity) getActivity()).channel;
                EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","start","active","onCallRealStart", channel, 0);
                sendCallPing();
            }
            Logger.debug(TAG, "MSG_SERVER_CALL_REAL_START channel_id:" + message.msg_data.channel_id);
        } else if (msg.getEventCode() == 8223) { // 展示视频通话popupwindow
            final CallTipPopup callTipPopup = new CallTipPopup();
            // The 40 dp value is converted to pixels for the current screen density before it is
            // passed to the popup.
            callTipPopup.show(getActivity(), binding.tipAnchor, DimensionUtil.dp2px(getActivity(), 40));
        } else if (msg.getEventCode() == 8214) { // 余额不足预警
            final NotifyBillsLackMessage message = (NotifyBillsLackMessage) msg.getData();
            if (message == null) {
                return;
            }

            // chatUser is dereferenced without a check, so this event requires the activity's peer
            // to be set.
            final ChatUserEntity chatUser = ((VideoChatActivity) getActivity()).chatUser;
            final int userId = chatUser.user_id;

            // vip是否过期
            if(!UserManager.getLoginUser().isVipValid()) {
                BillsDialogHelper.show(
                        getActivity(),
                        getString(MessageRes.string.vip_expired_tip),
                        chatUser.user_id,
                        5,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                String channel = ((VideoChatActivity) getActivity()).channel;
                                EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "video", "end", "show vip invalid", channel, null, 0);
                                UserManager.setStatus("leisure");
                                getActivity().finish();
                            }
                        });
            } else {
                String channel = ((VideoChatActivity) getActivity()).channel;
                EventTracker.trackTimed(AppContextHolder.getContext(),"call_log","video","end","showBillsLack", channel, null, 0);
                BillsLackDialog.show(getActivity().getSupportFragmentManager(), 5, userId);
            }
        }
    }

    /**
     * 显示错误提示，有err_msg显示err_msg，否则显示错误码[rst]
     */
    public final void showError(JSONObject response) {
        // optInt gives 0 when rst is missing. For example, a response with rst 1002 and no err_msg
        // shows the request_error text followed by [1002].
        int rst = response.optInt("rst");
        String str = response.optString("err_msg");
        if (StringUtils.isNotEmpty(str)) {
            ToastUtils.show(getActivity(), str);
        } else {
            str = getString(MessageRes.string.request_error) + "["+rst+"]";
            ToastUtils.show(getActivity(), str);
        }
    }

    /**
     * Returns null when the host activity is not a VideoChatActivity, whereas most methods here
     * cast the activity directly.
     */
    final ChatUserEntity getChatUser() {
        ChatUserEntity userA = null;
        if (getActivity() instanceof VideoChatActivity) {
            userA = ((VideoChatActivity) getActivity()).chatUser;
        }
        return userA;
    }

    /**
     * Server call messages are keyed by the activity's msgId, not by its media channel; the method
     * returns null when the host is another activity type.
     */
    final String getChannelId() {
        String channel = null;
        if (getActivity() instanceof VideoChatActivity) {
            channel = ((VideoChatActivity) getActivity()).msgId;
        }
        return channel;
    }

    /**
     * Used by the error dialogs: it tells the server first and then closes the activity, leaving
     * the rest of the teardown to onDestroy.
     */
    private void endAndFinish() {
        sendEndCallMessage();
        getActivity().finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (hasEnded) {
            return;
        }
        hasEnded = true;
        sendEndCallMessage();
        videoController.release();
        firstFrameTimeout.cancel();
        stopCountTimer();
        stopPing();
        UserManager.setStatus("leisure");
    }

}
