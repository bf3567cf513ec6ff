package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_activity_private_chat: the views its screen uses are added with that screen.
 */
public abstract class ModuleMessageActivityPrivateChatBinding extends ViewDataBinding {
    protected ModuleMessageActivityPrivateChatBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
