package com.module.message.auto_call.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.message.R;
import com.module.message.auto_call.connecting.VoiceConnectingDelegate;
import com.module.message.databinding.ModuleMessageAutoVoiceChatActivityBinding;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

/**
 * The auto voice call: a peer "calls" the user (connectType 2) and, answered, plays the voice greeting before the
 * bill dialog (VoiceConnectingDelegate). autoTimes: the scheduled call's number (1, 2); fromType: where it came from.
 */
@Route(path = "/activity_message/fake_voice_chat")
public class AutoVoiceChatActivity extends BaseActivity {
    @Autowired
    public int connectType;
    @Autowired
    public int autoTimes;
    @Autowired
    public String fromType;
    /** Extra "chatUser", in JSON (ARouter's withObject). */
    public ChatUserEntity chatUser;

    private VoiceConnectingDelegate connectingDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ModuleMessageAutoVoiceChatActivityBinding binding =
                DataBindingUtil.setContentView(this, R.layout.module_message_auto_voice_chat_activity);
        ARouter.getInstance().inject(this);
        chatUser = GsonHolder.getGson().fromJson(getIntent().getStringExtra("chatUser"), ChatUserEntity.class);
        if (chatUser == null || connectType <= 0) {
            showToast("voice call params error");
            finish();
            return;
        }
        connectingDelegate = new VoiceConnectingDelegate(this, connectType, autoTimes, fromType);
        connectingDelegate.bindView(binding.connectingLayout);
    }

    /** The screen's end, however it comes (refused, closed, timed out, billed): the delegate's teardown runs now. */
    @Override
    public void finish() {
        super.finish();
        if (connectingDelegate != null) {
            connectingDelegate.onDestroy();
        }
    }
}
