/*
 * Base data-binding class that exposes the layout's one FrameLayout as a field. The generated Impl
 * passes it in from the mapped views.
 */
package com.sollelix.android.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for sollelix_common_browser_activity: the container of the browser page.
 */
public abstract class SollelixCommonBrowserActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout browserFragmentContainer;

  protected SollelixCommonBrowserActivityBinding(Object _bindingComponent, View _root,
      FrameLayout browserFragmentContainer) {
    // The 0 means there are no observable fields to watch, since the layout declares no variables.
    super(_bindingComponent, _root, 0);
    this.browserFragmentContainer = browserFragmentContainer;
  }
}
