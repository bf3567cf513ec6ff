/*
 * Runs one voice call screen from ringing to summary. onCreate reads the route extras, registers
 * itself as the open voice screen and builds the connecting view. The permission check then
 * decides whether VoiceChatCallDelegate starts the call or is told of the refusal. Bus events
 * switch the layouts, and 8200 opens the end panel and fetches the summary for the channel.
 */
package com.module.message.voice_chat.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.message.R;
import com.module.message.databinding.ModuleMessageVoiceChatActivityBinding;
import com.module.message.databinding.ModuleMessageVoiceChatEndLayoutBinding;
import com.module.message.databinding.ModuleMessageVoiceConnectingLayoutBinding;
import com.module.message.video_chat.activity.VideoChatActivity;
import com.module.message.voice_chat.call.VoiceChatCallDelegate;
import com.module.message.voice_chat.engine.VoiceChatEngine;
import com.sollelix.android.common.helper.TimeFormatter;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.EndCallInfoApi;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.entity.EndCallInfoEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * A voice call: who it is with while it rings (the callee answers here, event 8198), the running call
 * (VoiceChatCallDelegate) and, once it ended (8200), its summary from the server. connectType 1 calls, 2 is called.
 */
@Route(path = "/activity_message/voice_chat")
public class VoiceChatActivity extends BasePermissionActivity {
    /** The open voice call screen, which a video call closes. */
    public static BaseActivity currentActivity;

    /**
     * Filled by ARouter's inject in onCreate; 0 or below, e.g. from a missing extra, makes the
     * screen close at once.
     */
    @Autowired
    public int connectType;
    /** Extra "chatUser", in JSON (ARouter's withObject). */
    public ChatUserEntity toUser;
    /**
     * Also the key for the end-of-call summary request.
     */
    @Autowired(name = "channel")
    public String channelName;
    @Autowired(name = "agoraToken")
    public String token;
    @Autowired(name = "msgId")
    public String chatId;

    private ModuleMessageVoiceChatActivityBinding binding;
    private VoiceChatCallDelegate callDelegate;

    /**
     * Clears the static field after finishing, so a second call does nothing.
     */
    public static void finishCurrent() {
        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A running video call screen is closed before this one is set up, so the two call screens
        // do not stay open together.
        VideoChatActivity.finishCurrent();
        super.onCreate(savedInstanceState);
        // Wakes the screen and keeps it lit, so a ringing call shows on a sleeping device and the
        // display stays on during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DataBindingUtil.setContentView(this, R.layout.module_message_voice_chat_activity);
        // Registered before the parameter check, so a screen that fails the check stays in
        // currentActivity until onDestroy clears it.
        currentActivity = this;
        ARouter.getInstance().inject(this);
        // The user comes as a JSON string rather than through inject; with the extra missing, Gson
        // yields null and the check below ends the screen.
        toUser = GsonHolder.getGson().fromJson(getIntent().getStringExtra("chatUser"), ChatUserEntity.class);
        // On this path callDelegate stays null, which is why finish tests it.
        if (toUser == null || connectType <= 0) {
            showToast("voice call params error");
            finish();
            return;
        }
        // Only the microphone is asked for, as the call carries no video.
        callPermissions = new String[]{Manifest.permission.RECORD_AUDIO};
        callDelegate = new VoiceChatCallDelegate(this, connectType, new VoiceChatEngine(this));
        callDelegate.bindView(binding.chatingLayout);
        binding.chatingLayout.muteButton.setOnClickListener(callDelegate::toggleMicrophone);

        ModuleMessageVoiceConnectingLayoutBinding connecting = binding.connectingLayout;
        // An empty nick name falls back to the login name.
        connecting.nameText.setText(StringUtils.isNotEmpty(toUser.nick_name) ? toUser.nick_name : toUser.loginname);
        AppContextHolder.getImageLoader().loadImage(this, DispatcherUrls.resolveDownloadUrl(toUser.avatar),
                connecting.avatarImage, R.drawable.default_avatar);
        // Only the callee (connectType 2) gets the answer and reject buttons.
        connecting.answerLayout.setVisibility(connectType == 2 ? View.VISIBLE : View.GONE);
        // Accept keeps the screen open for the call, unlike reject, which posts false and
        // finishes.
        connecting.acceptButton.setOnClickListener(v -> {
            connecting.answerLayout.setVisibility(View.GONE);
            EventBus.getDefault().post(new EventWrapper<>(8198, Boolean.TRUE));
        });
        connecting.rejectButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new EventWrapper<>(8198, Boolean.FALSE));
            finish();
        });
        binding.chatEndLayout.closeButton.setOnClickListener(v -> finish());
        checkPermissions();
    }

    @Override
    public void onPermissionGranted() {
        // Starts the call for either connectType once the microphone is allowed.
        callDelegate.startOutgoingCall();
    }

    @Override
    public void onPermissionDenied() {
        callDelegate.onPermissionDenied();
    }

    @Override
    public void showPermissionTip() {
        showToast(getString(R.string.permission_denied_tip));
    }

    @Override
    protected void onEvent(EventWrapper event) {
        if (event.getEventCode() == 8202) { // the peer joined: the call runs, the peer stays shown
            binding.connectingLayout.answerLayout.setVisibility(View.GONE);
            binding.chatingLayout.hangUpButton.setVisibility(View.GONE);
        } else if (event.getEventCode() == 8200) { // the call ended
            showEndCallInfo();
        }
    }

    /**
     * The panel shows at once and its figures arrive with the server reply; on error a toast shows
     * while the panel stays open.
     */
    private void showEndCallInfo() {
        final ModuleMessageVoiceChatEndLayoutBinding end = binding.chatEndLayout;
        end.endPanel.setVisibility(View.VISIBLE);
        new EndCallInfoApi().getEndCallInfo(channelName, new EndCallInfoApi.Callback() {
            @Override
            public void onSuccess(EndCallInfoEntity entity) {
                // The user type picks which half of the reply is shown; when that half is null,
                // nothing is filled in.
                boolean anchor = "anchor".equals(UserManager.getUserType());
                if (anchor && entity.host_call_info != null) {
                    EndCallInfoEntity.HostInfo host = entity.host_call_info;
                    // Total income adds the task bonus, e.g. 120 income and 30 bonus show 150.
                    showSummary(host.call_time, R.string.income_label, host.income_diamonds,
                            R.string.total_income_label, host.income_diamonds + host.task_bonus_diamonds);
                } else if (!anchor && entity.user_call_info != null) {
                    EndCallInfoEntity.UserInfo user = entity.user_call_info;
                    showSummary(user.call_time, R.string.cost_label, user.cost_coins, R.string.balance_label,
                            user.available_coins);
                    // Keeps the cached login user's coin balance in step with the server's figure.
                    UserManager.getLoginUser().available_coin = user.available_coins;
                }
            }

            @Override
            public void onError(ErrorEntity error) {
                showResponseToast(error, getString(R.string.request_error));
            }
        });
    }

    private void showSummary(int seconds, int costLabel, int cost, int balanceLabel, int balance) {
        ModuleMessageVoiceChatEndLayoutBinding end = binding.chatEndLayout;
        // Seconds become milliseconds for the formatter, e.g. 95 gives 95000.
        end.callDurationView.setText(TimeFormatter.formatDuration(seconds * 1000L));
        end.costLabelView.setText(costLabel);
        end.costValueView.setText(String.valueOf(cost));
        end.balanceLabelView.setText(balanceLabel);
        end.balanceView.setText(String.valueOf(balance));
    }

    /** Back leaves only the ended call's summary. */
    @Override
    protected boolean handleKeyDown(int keyCode, KeyEvent event) {
        // True only for back while the end panel is hidden; any other key, or back on the panel,
        // gives false.
        return keyCode == KeyEvent.KEYCODE_BACK && binding.chatEndLayout.endPanel.getVisibility() != View.VISIBLE;
    }

    @Override
    public void finish() {
        super.finish();
        // Null when onCreate ended early on bad parameters.
        if (callDelegate != null) {
            callDelegate.onDestroy();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field only while it still holds this screen, so a newer voice screen that
        // took it stays registered.
        if (currentActivity == this) {
            currentActivity = null;
        }
    }
}
