/*
 * Holds the hot-shows page views: back and chat text buttons, plus the ViewPager2 inside its
 * refresh layout. The subclass fills the fields from the inflated layout in constructor order.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Base binding for module_recommend_hotshows_frag: the pages of videos in their pull-to-refresh layout, the back
 * and the chat buttons.
 */
public abstract class ModuleRecommendHotshowsFragBinding extends ViewDataBinding {
  @NonNull
  public final TextView backButton;

  @NonNull
  public final TextView btnChat;

  /**
   * Not the root here; the subclass takes it from slot 3. In the hot fragment layout, by contrast,
   * the refresh layout is the root.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final ViewPager2 viewpager2;

  /**
   * The parameters are in alphabetical order of field name, and the subclass must pass views in
   * this order.
   */
  protected ModuleRecommendHotshowsFragBinding(Object _bindingComponent, View _root, TextView backButton,
      TextView btnChat, SwipeRefreshLayout refreshLayout, ViewPager2 viewpager2) {
    super(_bindingComponent, _root, 0);
    this.backButton = backButton;
    this.btnChat = btnChat;
    this.refreshLayout = refreshLayout;
    this.viewpager2 = viewpager2;
  }
}
