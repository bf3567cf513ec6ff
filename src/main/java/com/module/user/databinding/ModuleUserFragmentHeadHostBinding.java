/*
 * Exposes seven views of module_user_fragment_head_host as final fields set once by the subclass
 * constructor; diamondText and incomeDiamondText are TextViews whose text can be set directly, and
 * the other five are plain View.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_user_fragment_head_host, with one non-null field for each view with an id.
 */
public abstract class ModuleUserFragmentHeadHostBinding extends ViewDataBinding {
  @NonNull
  public final View diamondLayout;

  @NonNull
  public final TextView diamondText;

  @NonNull
  public final View greetingSettingItem;

  @NonNull
  public final TextView incomeDiamondText;

  @NonNull
  public final View incomeLayout;

  @NonNull
  public final View rankLayout;

  @NonNull
  public final View taskCallNewVipItem;

  /**
   * Argument order follows the ids alphabetically, matching the slot numbers the subclass casts
   * from.
   */
  protected ModuleUserFragmentHeadHostBinding(Object _bindingComponent, View _root, View diamondLayout, TextView diamondText, View greetingSettingItem, TextView incomeDiamondText, View incomeLayout, View rankLayout, View taskCallNewVipItem) {
    super(_bindingComponent, _root, 0);
    this.diamondLayout = diamondLayout;
    this.diamondText = diamondText;
    this.greetingSettingItem = greetingSettingItem;
    this.incomeDiamondText = incomeDiamondText;
    this.incomeLayout = incomeLayout;
    this.rankLayout = rankLayout;
    this.taskCallNewVipItem = taskCallNewVipItem;
  }
}
