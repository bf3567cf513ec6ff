/*
 * Holds the private chat screen's views as final fields the activity reads directly. The views are
 * looked up once at binding time. A concrete binding passes them to the constructor in this fixed
 * order.
 */
package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_activity_private_chat. One field for each view with an id that the code uses.
 */
public abstract class ModuleMessageActivityPrivateChatBinding extends ViewDataBinding {
  /**
   * The chat's own RecyclerView subclass, so the activity can tell it about the keyboard.
   */
  public final com.module.message.chat.view.MessageListView messageList;

  public final android.view.View bottomPanel;

  public final android.view.View backButton;

  public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

  public final android.widget.TextView coinText;

  public final android.view.View coinLayout;

  public final android.widget.TextView titleText;

  protected ModuleMessageActivityPrivateChatBinding(Object _bindingComponent, View _root, com.module.message.chat.view.MessageListView messageList, android.view.View bottomPanel, android.view.View backButton, androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout, android.widget.TextView coinText, android.view.View coinLayout, android.widget.TextView titleText) {
    // 0 is the count of observable local fields; this layout watches none.
    super(_bindingComponent, _root, 0);
    this.messageList = messageList;
    this.bottomPanel = bottomPanel;
    this.backButton = backButton;
    this.refreshLayout = refreshLayout;
    this.coinText = coinText;
    this.coinLayout = coinLayout;
    this.titleText = titleText;
  }
}
