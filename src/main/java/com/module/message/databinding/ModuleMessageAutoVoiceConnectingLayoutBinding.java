package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_auto_voice_connecting_layout: the views its screen uses are added with that screen.
 */
public abstract class ModuleMessageAutoVoiceConnectingLayoutBinding extends ViewDataBinding {
    protected ModuleMessageAutoVoiceConnectingLayoutBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
