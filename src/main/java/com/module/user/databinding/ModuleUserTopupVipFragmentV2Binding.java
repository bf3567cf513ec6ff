/*
 * Holds typed references to the top-up page's content frame, its pull-to-refresh container and its
 * list. The subclass constructor sets them once and they stay fixed, so callers use them as fields
 * and not lookups by id.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Base binding for the top-up page layout (R.layout.ad), with one non-null field for each view with an id.
 */
public abstract class ModuleUserTopupVipFragmentV2Binding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView topUpRecyclerView;

  /**
   * The argument order must match slots 1 to 3, which the subclass casts in that order.
   */
  protected ModuleUserTopupVipFragmentV2Binding(Object _bindingComponent, View _root, FrameLayout contentLayout,
      SwipeRefreshLayout refreshLayout, RecyclerView topUpRecyclerView) {
    super(_bindingComponent, _root, 0);
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
    this.topUpRecyclerView = topUpRecyclerView;
  }
}
