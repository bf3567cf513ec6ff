/*
 * Routes an incoming call to its screen from two sources. One is the event bus, on which the
 * single instance registers itself as soon as the class is loaded. The other is handle, which
 * push-tap code can call directly. Both paths meet in handle, which asks the chat service found
 * through ARouter to open a voice or a video call.
 */
package com.module.message.pushcall;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.entity.PushCallInfoEntity;
import com.sollelix.android.websocket.chat.entity.NotifyInviteCallMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Incoming calls: a call invite the chat connection brings (event 8206) or a call push the user tapped opens the
 * call's screen, video or voice by the call's type, as the callee.
 */
public final class PushCallManager {
    private static final PushCallManager INSTANCE = new PushCallManager();

    private PushCallManager() {
        EventBus.getDefault().register(this);
    }

    public static PushCallManager getInstance() {
        return INSTANCE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventWrapper<?> event) {
        // Every other event code is ignored; for 8206 the data is cast to NotifyInviteCallMessage.
        if (event.getEventCode() == 8206) {
            // The application context is used because a bus event carries none.
            handle(AppContextHolder.getContext(), ((NotifyInviteCallMessage) event.getData()).msg_data);
        }
    }

    public void handle(Context context, PushCallInfoEntity call) {
        if (call == null || call.from_user == null) {
            return;
        }
        IChatService service = ARouter.getInstance().navigation(IChatService.class);
        // A msg_type of 5 opens a voice call; any other value, 0 included, opens a video call.
        if (call.msg_type == 5) {
            service.startVoiceCall(call.msg_id, call.from_user, call.channel_id, call.agora_token);
        } else {
            service.startVideoCall(call.msg_id, call.from_user, call.channel_id, call.agora_token);
        }
    }
}
