/*
 * Copies launch-intent extras into a VideoChatActivity's public fields when ARouter injection runs
 * on it. Primitive fields keep their current value when the extra is absent, while string fields
 * become null. chatUser is parsed from a string extra only when a SerializationService is
 * registered.
 */
package com.module.message.video_chat.activity;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

public class VideoChatActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        VideoChatActivity t = (VideoChatActivity) target;
        t.connectType = t.getIntent().getIntExtra("connectType", t.connectType);
        // Without a serialization service, chatUser is left as it was. On a first launch that
        // means null, which onCreate rejects by closing the screen.
        t.chatUser = serializationService != null ? ((ChatUserEntity) serializationService.parseObject(t.getIntent().getStringExtra("chatUser"), new TypeWrapper<ChatUserEntity>(){}.getType())) : t.chatUser;
        if (null == serializationService) {
            Log.e("ARouter::", "You want automatic inject the field 'chatUser' in class 'VideoChatActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        t.channel = t.getIntent().getStringExtra("channel");
        t.agoraToken = t.getIntent().getStringExtra("agoraToken");
        t.msgId = t.getIntent().getStringExtra("msgId");
        t.newVipAndTaskEnded = t.getIntent().getBooleanExtra("new_vip_and_task_ended", t.newVipAndTaskEnded);
    }
}
