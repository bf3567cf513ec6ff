package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_voice_chat_activity. Placeholder for the call screens' layout: only its root so far.
 */
public abstract class ModuleMessageVoiceChatActivityBinding extends ViewDataBinding {
  protected ModuleMessageVoiceChatActivityBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
