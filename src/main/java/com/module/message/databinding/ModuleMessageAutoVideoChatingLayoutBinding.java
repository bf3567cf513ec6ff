package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_auto_video_chating_layout. Placeholder for the call screens' layout: only its root so far.
 */
public abstract class ModuleMessageAutoVideoChatingLayoutBinding extends ViewDataBinding {
  protected ModuleMessageAutoVideoChatingLayoutBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
