package com.module.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_auto_voice_chat_activity: the auto voice call screen, its ringing part included.
 */
public abstract class ModuleMessageAutoVoiceChatActivityBinding extends ViewDataBinding {
    @NonNull
    public final ModuleMessageAutoVoiceConnectingLayoutBinding connectingLayout;

    protected ModuleMessageAutoVoiceChatActivityBinding(Object _bindingComponent, View _root, ModuleMessageAutoVoiceConnectingLayoutBinding connectingLayout) {
        super(_bindingComponent, _root, 0);
        this.connectingLayout = connectingLayout;
    }
}
