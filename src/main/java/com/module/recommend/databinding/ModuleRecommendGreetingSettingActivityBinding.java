/*
 * Holds the greeting-setting screen's two views, which a subclass looks up in the inflated layout
 * and passes in. Both fields are final and set only in the constructor, so they never change for
 * the life of the binding.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_recommend_greeting_setting_activity: the template row and the greeting-word row.
 */
public abstract class ModuleRecommendGreetingSettingActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEditWord;

  @NonNull
  public final TextView tvTemplate;

  protected ModuleRecommendGreetingSettingActivityBinding(Object _bindingComponent, View _root,
      LinearLayout llEditWord, TextView tvTemplate) {
    // The 0 tells ViewDataBinding that this layout has no observable fields to watch, so no field
    // listeners are set up.
    super(_bindingComponent, _root, 0);
    this.llEditWord = llEditWord;
    this.tvTemplate = tvTemplate;
  }
}
