/*
 * onCreate runs a fixed sequence: window flags, content view, ARouter injection, parsing of
 * chatUser, a parameter check, then one VideoPlayer shared by both delegates, each bound to its
 * own part of the layout. Last comes the permission check, and the call starts only in
 * onPermissionGranted. The delegates live until finish(), which tears both down after the base
 * finish. The recharge event puts up a bills-lack dialog whose dismissal also finishes the screen.
 */
package com.module.message.auto_call.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.module.message.R;
import com.module.message.auto_call.connecting.AutoVideoChatDelegate;
import com.module.message.auto_call.connecting.VideoConnectingDelegate;
import com.module.message.auto_call.videocall.VideoPlayer;
import com.module.message.databinding.ModuleMessageAutoVideoChatActivityBinding;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.bill.BillsLackDialog;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

/**
 * The auto video call: the user's call to a peer (connectType 1) that the app answers itself with a teaser video,
 * charged once it played (VideoConnectingDelegate rings, AutoVideoChatDelegate runs the call through VideoPlayer).
 */
@Route(path = "/activity_message/fake_video_chat")
public class AutoVideoChatActivity extends BasePermissionActivity {
    /** The bill scene of the auto video call (its charge, its top-up). */
    private static final int BILL_SCENE = 20;

    /**
     * ARouter's inject fills this from the route's extras; a value of 0 or below closes the screen
     * in onCreate.
     */
    @Autowired
    public int connectType;
    /** Extra "chatUser", in JSON (ARouter's withObject). */
    public ChatUserEntity chatUser;

    /**
     * Both delegates are created only when the parameters pass, so on the early-finish path they
     * stay null, which finish() allows for.
     */
    private VideoConnectingDelegate connectingDelegate;
    private AutoVideoChatDelegate chatingDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the screen on and keeps it on while this window shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ModuleMessageAutoVideoChatActivityBinding binding =
                DataBindingUtil.setContentView(this, R.layout.module_message_auto_video_chat_activity);
        // inject must run before the check below, which reads the connectType it fills.
        ARouter.getInstance().inject(this);
        // chatUser is not @Autowired, so the JSON extra is parsed here with the shared Gson; a
        // missing extra makes fromJson return null.
        chatUser = GsonHolder.getGson().fromJson(getIntent().getStringExtra("chatUser"), ChatUserEntity.class);
        // A missing user or a connectType of 0 or below ends the screen before any player or
        // delegate exists.
        if (chatUser == null || connectType <= 0) {
            showToast("video call params error");
            finish();
            return;
        }
        // The connecting part and the call part work on this same player instance.
        VideoPlayer videoPlayer = new VideoPlayer();
        videoPlayer.init(this);
        connectingDelegate = new VideoConnectingDelegate(this, connectType, videoPlayer);
        connectingDelegate.bindView(binding.connectingLayout);
        chatingDelegate = new AutoVideoChatDelegate(this, connectType, videoPlayer);
        chatingDelegate.bindView(binding.chatingLayout);
        // Only onPermissionGranted starts the call, so nothing plays before the permission
        // outcome.
        checkPermissions();
    }

    @Override
    public void onPermissionGranted() {
        chatingDelegate.startCall();
    }

    @Override
    public void onPermissionDenied() {
        chatingDelegate.showCallError();
    }

    @Override
    public void showPermissionTip() {
        showToast(getString(R.string.permission_denied_tip));
    }

    @Override
    protected void onEvent(EventWrapper event) {
        // Only the recharge event is handled here; other codes are ignored.
        if (event.getEventCode() == BaseDelegate.VIDEO_SHOW_RECHARGE_VIEW) {
            // Dismissing the dialog, whether after a top-up or not, ends the call screen.
            BillsLackDialog.show(getSupportFragmentManager(), BILL_SCENE).setOnDismissListener(d -> finish());
        }
    }

    @Override
    public void finish() {
        // The base finish runs first, then the teardown. Every path that calls finish(), including
        // the parameter check and the dialog dismissal, runs this.
        super.finish();
        if (chatingDelegate != null) {
            chatingDelegate.onDestroy();
        }
        if (connectingDelegate != null) {
            connectingDelegate.onDestroy();
        }
    }
}
