package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_auto_voice_chat_activity. Placeholder for the call screens' layout: only its root so far.
 */
public abstract class ModuleMessageAutoVoiceChatActivityBinding extends ViewDataBinding {
  protected ModuleMessageAutoVoiceChatActivityBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
