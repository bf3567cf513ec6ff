/*
 * Drives the ringing phase of a video call. It shows either the caller or the callee layout with
 * the other user's name, avatar and age badge, and plays a connecting sound. Accept and reject
 * taps are posted on the EventBus as code 8197 with true or false. The owning VideoChatActivity
 * supplies the chat user, msgId and VIP flag. refreshView chooses the layout from connectType, and
 * for type 2 it also starts a call timer and a CallSession whose cancel callback reports status 4
 * for the message and closes the screen. Event codes 8201, 8208 and 8216 hide layouts or stop
 * sound and timer, and onDestroy releases everything once.
 */
package com.module.message.video_chat.call;

import android.content.DialogInterface;
import android.view.View;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.common.view.dialog.widget.common.CommonDialog;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.chat.ChatMessageFactory;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.module.message.MessageRes;
import com.module.message.chat.media.CallTimer;
import com.module.message.chat.media.sound.SoundPlayer;
import com.module.message.databinding.ModuleMessageVideoConnectingLayoutBinding;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.module.message.video_chat.engine.CallEngine;
import com.module.message.video_chat.engine.CallListener;
import com.module.message.video_chat.engine.CallSession;

import org.greenrobot.eventbus.EventBus;

public final class ConnectingDelegate
        extends BaseDelegate<ModuleMessageVideoConnectingLayoutBinding> {

    private int connectType;
    private CallEngine callEngine;

    /**
     * Lets onDestroy run its release steps only once, even if the owner calls it repeatedly.
     */
    private boolean released;
    private CallSession callSession = new CallSession();

    private String soundPath = "sound_notify/connectingSound.mp3";
    SoundPlayer soundPlayer = new SoundPlayer();
    CallTimer callTimer = new CallTimer();

    public ConnectingDelegate(BaseActivity activity, int connectType, CallEngine controller) {
        super(activity);
        this.connectType = connectType;
        callEngine = controller;
    }

    public final void setConnectType(int type) {
        connectType = type;
    }

    @Override public final void bindView(ModuleMessageVideoConnectingLayoutBinding binding) {
        super.bindView(binding);
        // refreshView reads the binding, so it must run after super.bindView has stored it.
        refreshView();

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                rejectCall();
            }
        });
        binding.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                acceptCall();
            }
        });
        binding.rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                rejectCall();
            }
        });

        // When launched with the VIP-ended flag while the user is not chatting, a confirm-only
        // dialog appears. Its button acts as a reject tap, which ends the call screen.
        if (getActivity() instanceof VideoChatActivity
                && ((VideoChatActivity) getActivity()).newVipAndTaskEnded
                && !"chating".equals(UserManager.status)) {
            CommonDialog.create(this.getActivity())
                    .setTitle(this.getActivity().getString(MessageRes.string.vip_task_ended_title))
                    .setMessage(this.getActivity().getString(MessageRes.string.vip_task_ended_content))
                    .setPositiveButton(this.getActivity().getString(MessageRes.string.confirm),
                            () -> onDialogConfirm(null))
                    .show();
        }
    }

    /**
     * Goes through the reject button's click listener so the confirm follows exactly the reject
     * path; the dialog argument is not read.
     */
    private void onDialogConfirm(DialogInterface dialog) {
        binding.rejectButton.performClick();
    }

    private void playRingtone() {
        if (soundPlayer.canPlay()) {
            soundPlayer.play(getActivity(), soundPath);
        }
    }

    /**
     * Runs from bindView and again from onNewIntent. Each run replays the ringtone when
     * SoundPlayer allows it, and for type 2 it starts the timer and calls start on the session
     * again.
     */
    public final void refreshView() {
        playRingtone();
        if (connectType == 2) {
            binding.callerLayout.setVisibility(View.VISIBLE);
            binding.calleeLayout.setVisibility(View.GONE);
            showCallerInfo();

            callTimer.start(getActivity());
            startCall(UserManager.getUserId());
        } else {
            binding.callerLayout.setVisibility(View.GONE);
            binding.calleeLayout.setVisibility(View.VISIBLE);
            showCalleeInfo();
        }
    }

    /**
     * When the session cancels, status 4 is sent for the injected msgId (skipped if there is none)
     * and the activity is finished.
     */
    private void startCall(int uid) {
        callSession.start(uid, new CallListener() {
            @Override public final void onCancel() {
                String msgId = null;
                if (getActivity() instanceof VideoChatActivity) {
                    msgId = ((VideoChatActivity) getActivity()).msgId;
                }
                if (msgId != null) ChatMessageFactory.sendStatus(msgId, 4);
                getActivity().finish();
            }
        });
    }

    /**
     * Called on event 8208 with the current user id to point the running session at it.
     */
    final void updateCallUid(int uid) {
        if (callSession != null) {
            callSession.update(uid);
        }
    }

    private void showCallerInfo() {
        ChatUserEntity entity = getChatUser();
        if (entity == null) {
            return;
        }

        // The caller view shows nick_name and falls back to loginname when that is empty; the
        // callee view below uses loginname only.
        binding.callerName.setText(StringUtils.isNotEmpty(entity.nick_name) ? entity.nick_name : entity.loginname);
        if (entity.avatar != null) {
            AppContextHolder.getImageLoader().loadImage(getActivity(),
                    DispatcherUrls.resolveDownloadUrl(entity.avatar), binding.callerAvatar,
                    MessageRes.drawable.default_avatar);
        }

        // sex 1 selects the female badge; any other value gets the male badge.
        boolean isFemale = entity.sex == 1;
        binding.callerAge.setBackgroundResource((isFemale ? MessageRes.drawable.bg_female : MessageRes.drawable.bg_male));
        int drawable = isFemale ? MessageRes.drawable.ic_female : MessageRes.drawable.ic_male;
        TextViewUtils.setDrawable(binding.callerAge, drawable, 12, 12);
        binding.callerAge.setText(String.valueOf(entity.age));
    }

    private void showCalleeInfo() {
        ChatUserEntity entity = getChatUser();
        if (entity == null) {
            return;
        }
        if (entity.loginname != null) {
            binding.calleeName.setText(entity.loginname);
        }
        if (entity.avatar != null) {
            AppContextHolder.getImageLoader().loadImage(getActivity(),
                    DispatcherUrls.resolveDownloadUrl(entity.avatar), binding.calleeAvatar,
                    MessageRes.drawable.default_avatar);
        }

        boolean isFemale = entity.sex == 1;
        binding.calleeAge.setBackgroundResource((isFemale ? MessageRes.drawable.bg_female : MessageRes.drawable.bg_male));
        int drawable = isFemale ? MessageRes.drawable.ic_female : MessageRes.drawable.ic_male;
        TextViewUtils.setDrawable(binding.calleeAge, drawable, 12, 12);
        binding.calleeAge.setText(String.valueOf(entity.age));
    }

    /**
     * Returns null when the owner is not a VideoChatActivity, in which case both info methods
     * leave the layout untouched.
     */
    private ChatUserEntity getChatUser() {
        if (getActivity() instanceof VideoChatActivity) {
            return ((VideoChatActivity) getActivity()).chatUser;
        }
        return null;
    }

    @Override public final void onEvent(EventWrapper event) {
        super.onEvent(event);
        if (event == null) {
            return;
        }
        // 8201 hides both layouts and stops the sound, and 8208 stops sound and timer and updates
        // the session uid. 8216 hides only the caller layout, and any other code is ignored.
        int eventCode = event.getEventCode();
        if (eventCode == 8201) {
            binding.callerLayout.setVisibility(View.GONE);
            binding.calleeLayout.setVisibility(View.GONE);
            soundPlayer.stop();
        } else if (eventCode == 8208) {
            soundPlayer.stop();
            callTimer.stop();
            updateCallUid(UserManager.getUserId());
        } else if (eventCode == 8216) {
            binding.callerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Besides releasing the session, it stops the ringtone and timer, so closing during ringing
     * silences it.
     */
    @Override public final void onDestroy() {
        super.onDestroy();
        if (released) {
            return;
        }
        callSession.release();
        released = true;
        soundPlayer.stop();
        callTimer.stop();
    }

    /**
     * Accepting posts true on code 8197 and silences ringtone and timer, but leaves the screen
     * open for the in-call phase.
     */
    private void acceptCall() {
        EventBus.getDefault().post(new EventWrapper<>(8197, Boolean.TRUE));
        soundPlayer.stop();
        callTimer.stop();
    }

    /**
     * Rejecting posts false on code 8197 and finishes the activity, whose finish override then
     * calls onDestroy here.
     */
    private void rejectCall() {
        EventBus.getDefault().post(new EventWrapper<>(8197, Boolean.FALSE));
        getActivity().finish();
    }
}
