/*
 * Exposes seven views of module_user_fragment_head_user as final fields set once by the subclass;
 * coinText, vipStatusText and vipTimeText are TextViews whose text can be set directly, and the
 * other four are plain View.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_user_fragment_head_user, with one non-null field for each view with an id.
 */
public abstract class ModuleUserFragmentHeadUserBinding extends ViewDataBinding {
  @NonNull
  public final View buyVipLayout;

  @NonNull
  public final View coinLayout;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final View userInfoLayout;

  @NonNull
  public final View vipLayout;

  @NonNull
  public final TextView vipStatusText;

  @NonNull
  public final TextView vipTimeText;

  /**
   * Parameters follow the ids alphabetically, matching the slot order the subclass casts from.
   */
  protected ModuleUserFragmentHeadUserBinding(Object _bindingComponent, View _root, View buyVipLayout, View coinLayout, TextView coinText, View userInfoLayout, View vipLayout, TextView vipStatusText, TextView vipTimeText) {
    super(_bindingComponent, _root, 0);
    this.buyVipLayout = buyVipLayout;
    this.coinLayout = coinLayout;
    this.coinText = coinText;
    this.userInfoLayout = userInfoLayout;
    this.vipLayout = vipLayout;
    this.vipStatusText = vipStatusText;
    this.vipTimeText = vipTimeText;
  }
}
