/*
 * Holds the voice call screen's three included sub-bindings: connecting, in call and ended. Each
 * is a field, so callers reach that part's views through it. The generated subclass supplies all
 * three in the constructor.
 */
package com.module.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_voice_chat_activity: the voice call screen, its three parts included.
 */
public abstract class ModuleMessageVoiceChatActivityBinding extends ViewDataBinding {
    @NonNull
    public final ModuleMessageVoiceConnectingLayoutBinding connectingLayout;

    @NonNull
    public final ModuleMessageVoiceChatingLayoutBinding chatingLayout;

    @NonNull
    public final ModuleMessageVoiceChatEndLayoutBinding chatEndLayout;

    protected ModuleMessageVoiceChatActivityBinding(Object _bindingComponent, View _root, ModuleMessageVoiceConnectingLayoutBinding connectingLayout, ModuleMessageVoiceChatingLayoutBinding chatingLayout, ModuleMessageVoiceChatEndLayoutBinding chatEndLayout) {
        // The 0 means the screen itself observes no fields and binds no data of its own.
        super(_bindingComponent, _root, 0);
        this.connectingLayout = connectingLayout;
        this.chatingLayout = chatingLayout;
        this.chatEndLayout = chatEndLayout;
    }
}
