package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_voice_chat_end_layout. Placeholder for the call screens' layout: only its root so far.
 */
public abstract class ModuleMessageVoiceChatEndLayoutBinding extends ViewDataBinding {
  protected ModuleMessageVoiceChatEndLayoutBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
