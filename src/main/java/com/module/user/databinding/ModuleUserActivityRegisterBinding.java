/*
 * Declares the registration layout's nine views that have ids as typed fields, plus a slot for the
 * RegisterViewModel. The implementing subclass's constructor fills the fields once, in parameter
 * order.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.module.user.register.viewmodel.RegisterViewModel;

/**
 * Base binding for module_user_activity_register, with one non-null field for each view with an id.
 */
public abstract class ModuleUserActivityRegisterBinding extends ViewDataBinding {
  /**
   * ageLayout, femaleIcon, maleIcon and nickNameLayout are typed only as View, so any call beyond
   * the View API needs a cast. The text fields and nextButton are TextViews.
   */
  @NonNull
  public final View ageLayout;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final View femaleIcon;

  @NonNull
  public final TextView femaleText;

  @NonNull
  public final View maleIcon;

  @NonNull
  public final TextView maleText;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final View nickNameLayout;

  @NonNull
  public final TextView nickNameText;

  /**
   * Filled only through setVariable with BR.registerViewModel.
   */
  @Bindable
  protected RegisterViewModel registerViewModel;

  protected ModuleUserActivityRegisterBinding(Object _bindingComponent, View _root, View ageLayout,
      TextView ageText, View femaleIcon, TextView femaleText, View maleIcon, TextView maleText,
      TextView nextButton, View nickNameLayout, TextView nickNameText) {
    // Zero observed local fields, so no field changes are tracked.
    super(_bindingComponent, _root, 0);
    this.ageLayout = ageLayout;
    this.ageText = ageText;
    this.femaleIcon = femaleIcon;
    this.femaleText = femaleText;
    this.maleIcon = maleIcon;
    this.maleText = maleText;
    this.nextButton = nextButton;
    this.nickNameLayout = nickNameLayout;
    this.nickNameText = nickNameText;
  }
}
