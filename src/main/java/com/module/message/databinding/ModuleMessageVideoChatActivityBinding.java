package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_video_chat_activity. Placeholder for the call screens' layout: only its root so far.
 */
public abstract class ModuleMessageVideoChatActivityBinding extends ViewDataBinding {
  protected ModuleMessageVideoChatActivityBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
