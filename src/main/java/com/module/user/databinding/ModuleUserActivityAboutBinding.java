/*
 * Declares typed references to the views in the about layout that have ids, plus a slot for the
 * AboutViewModel. The implementing subclass finds the views and passes them in, in this
 * constructor's parameter order.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.module.user.about.AboutViewModel;
import com.module.user.debug.LongPressFrameLayout;

/**
 * Base binding for module_user_activity_about, with one non-null field for each view with an id.
 */
public abstract class ModuleUserActivityAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView agreementText;

  @NonNull
  public final View debugButton;

  /**
   * This field is typed as LongPressFrameLayout, so the layout must use that view class for this
   * id or the subclass's cast fails during construction.
   */
  @NonNull
  public final LongPressFrameLayout longPressLayout;

  @NonNull
  public final TextView versionNameText;

  @NonNull
  public final TextView versionText;

  /**
   * Holds the AboutViewModel once setVariable is called with BR.viewModel, and is null until then.
   */
  @Bindable
  protected AboutViewModel viewModel;

  protected ModuleUserActivityAboutBinding(Object _bindingComponent, View _root, TextView agreementText, View debugButton, LongPressFrameLayout longPressLayout, TextView versionNameText, TextView versionText) {
    // Passes zero observed local fields, so no field is watched for changes.
    super(_bindingComponent, _root, 0);
    this.agreementText = agreementText;
    this.debugButton = debugButton;
    this.longPressLayout = longPressLayout;
    this.versionNameText = versionNameText;
    this.versionText = versionText;
  }
}
