/*
 * Declares typed references to the label layout's grid and its skip and submit views, plus a slot
 * for the LabelViewModel.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.module.user.register.viewmodel.LabelViewModel;

/**
 * Base binding for module_user_activity_label, with one non-null field for each view with an id.
 */
public abstract class ModuleUserActivityLabelBinding extends ViewDataBinding {
  @NonNull
  public final GridView labelGrid;

  @NonNull
  public final View skipButton;

  @NonNull
  public final View submitButton;

  /**
   * Set through setVariable with BR.labelViewModel, and null until then.
   */
  @Bindable
  protected LabelViewModel labelViewModel;

  protected ModuleUserActivityLabelBinding(Object _bindingComponent, View _root, GridView labelGrid,
      View skipButton, View submitButton) {
    // Zero observed local fields, so no change listener is registered.
    super(_bindingComponent, _root, 0);
    this.labelGrid = labelGrid;
    this.skipButton = skipButton;
    this.submitButton = submitButton;
  }
}
