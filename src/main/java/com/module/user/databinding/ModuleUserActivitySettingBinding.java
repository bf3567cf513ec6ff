/*
 * Declares typed references to the settings layout's about, check-version and logout views, all
 * plain Views, plus a slot for the SettingViewModel.
 */
package com.module.user.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.module.user.setting.SettingViewModel;

/**
 * Base binding for module_user_activity_setting, with one non-null field for each view with an id.
 */
public abstract class ModuleUserActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final View about;

  @NonNull
  public final View checkVersion;

  @NonNull
  public final View logout;

  /**
   * Set via setVariable with BR.viewModel, the same id the about binding uses. The cast in
   * setVariable fails if a different view model type is passed under that id.
   */
  @Bindable
  protected SettingViewModel viewModel;

  protected ModuleUserActivitySettingBinding(Object _bindingComponent, View _root, View about, View checkVersion, View logout) {
    super(_bindingComponent, _root, 0);
    this.about = about;
    this.checkVersion = checkVersion;
    this.logout = logout;
  }
}
