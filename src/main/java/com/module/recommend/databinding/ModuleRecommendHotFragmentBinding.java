/*
 * Holds the hot list's views. The refresh layout is also the layout's root, so the subclass passes
 * the same view as both the root and refreshLayout.
 */
package com.module.recommend.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base binding for module_recommend_hot_fragment: the pull-to-refresh layout (the root) and its list.
 */
public abstract class ModuleRecommendHotFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This is the same object as the root; the subclass takes it from slot 0.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  protected ModuleRecommendHotFragmentBinding(Object _bindingComponent, View _root,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    // 0 means no observable fields are watched.
    super(_bindingComponent, _root, 0);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}
