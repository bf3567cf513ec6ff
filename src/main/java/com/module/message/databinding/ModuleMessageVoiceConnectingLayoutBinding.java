package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_voice_connecting_layout. Placeholder for the call screens' layout: only its root so far.
 */
public abstract class ModuleMessageVoiceConnectingLayoutBinding extends ViewDataBinding {
  protected ModuleMessageVoiceConnectingLayoutBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
