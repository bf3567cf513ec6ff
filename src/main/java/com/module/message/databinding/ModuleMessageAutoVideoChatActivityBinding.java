/*
 * Holds the bindings of the two layouts included in the auto video call screen, one for the call
 * in progress and one for connecting, so the activity reaches their views through them.
 */
package com.module.message.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_auto_video_chat_activity: the auto video call screen, its two parts included.
 */
public abstract class ModuleMessageAutoVideoChatActivityBinding extends ViewDataBinding {
    @NonNull
    public final ModuleMessageAutoVideoChatingLayoutBinding chatingLayout;
    @NonNull
    public final ModuleMessageVideoConnectingLayoutBinding connectingLayout;

    protected ModuleMessageAutoVideoChatActivityBinding(Object _bindingComponent, View _root, ModuleMessageAutoVideoChatingLayoutBinding chatingLayout, ModuleMessageVideoConnectingLayoutBinding connectingLayout) {
        // 0 observable fields: the screen itself binds no data.
        super(_bindingComponent, _root, 0);
        this.chatingLayout = chatingLayout;
        this.connectingLayout = connectingLayout;
    }
}
