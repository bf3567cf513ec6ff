package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_fragment. One field for each view with an id that the code uses.
 */
public abstract class ModuleMessageFragmentBinding extends ViewDataBinding {
  public final android.widget.TextView hintView;

  public final android.widget.TextView emptyView;

  public final androidx.recyclerview.widget.RecyclerView messageRecycler;

  protected ModuleMessageFragmentBinding(Object _bindingComponent, View _root, android.widget.TextView hintView, android.widget.TextView emptyView, androidx.recyclerview.widget.RecyclerView messageRecycler) {
    super(_bindingComponent, _root, 0);
    this.hintView = hintView;
    this.emptyView = emptyView;
    this.messageRecycler = messageRecycler;
  }
}
