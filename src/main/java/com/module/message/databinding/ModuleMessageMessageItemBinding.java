/*
 * Holds the five views of one message list row, an ImageView and four TextViews. The subclass
 * constructor sets each one once. The 0 passed to ViewDataBinding means no observable fields are
 * tracked.
 */
package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_message_item. One field for each view with an id that the code uses.
 */
public abstract class ModuleMessageMessageItemBinding extends ViewDataBinding {
  public final android.widget.ImageView ivHead;

  public final android.widget.TextView tvName;

  public final android.widget.TextView tvTime;

  public final android.widget.TextView tvContent;

  public final android.widget.TextView tvUnread;

  /**
   * The subclass passes slots 1 to 5 in this order, so reordering the parameters would swap views.
   */
  protected ModuleMessageMessageItemBinding(Object _bindingComponent, View _root, android.widget.ImageView ivHead, android.widget.TextView tvName, android.widget.TextView tvTime, android.widget.TextView tvContent, android.widget.TextView tvUnread) {
    super(_bindingComponent, _root, 0);
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvContent = tvContent;
    this.tvUnread = tvUnread;
  }
}
