/*
 * Exposes the bindings of the video call screen's three included layouts: running call, connecting
 * and ended call. These are final fields set once by the subclass constructor. ViewDataBinding
 * receives 0 observable fields.
 */
package com.module.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_video_chat_activity: the video call screen, its three parts included.
 */
public abstract class ModuleMessageVideoChatActivityBinding extends ViewDataBinding {
    @NonNull
    public final ModuleMessageVideoChatingLayoutBinding chatingLayout;

    @NonNull
    public final ModuleMessageVideoConnectingLayoutBinding connectingLayout;

    @NonNull
    public final ModuleMessageVideoChatEndLayoutBinding chatEndLayout;

    /**
     * The argument order is chatting, connecting, end. The subclass looks up each included layout
     * by id in this same order.
     */
    protected ModuleMessageVideoChatActivityBinding(Object _bindingComponent, View _root, ModuleMessageVideoChatingLayoutBinding chatingLayout, ModuleMessageVideoConnectingLayoutBinding connectingLayout, ModuleMessageVideoChatEndLayoutBinding chatEndLayout) {
        super(_bindingComponent, _root, 0);
        this.chatingLayout = chatingLayout;
        this.connectingLayout = connectingLayout;
        this.chatEndLayout = chatEndLayout;
    }
}
