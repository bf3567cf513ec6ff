/*
 * Declares the views and the view model variable of the user match activity layout. The subclass
 * finds the views by id and passes them through the protected constructor, and it stores the view
 * model that setVariable receives.
 */
package com.module.match.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.module.match.user_random_match.UserRandomMatchViewModel;

public abstract class ModuleMatchActivityUserMatchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarLeft;

  @NonNull
  public final ImageView avatarRight;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView distanceText;

  /**
   * Not final and starts null; it is set only by the subclass's setVariable.
   */
  @Bindable
  protected UserRandomMatchViewModel userRandomMatchViewModel;

  protected ModuleMatchActivityUserMatchBinding(Object _bindingComponent, View _root,
      ImageView avatarLeft, ImageView avatarRight, FrameLayout container,
      TextView nameText, TextView ageText, TextView distanceText) {
    // The third argument, 0, is the number of observed local fields, which fits the subclass's
    // onFieldChange always returning false.
    super(_bindingComponent, _root, 0);
    this.avatarLeft = avatarLeft;
    this.avatarRight = avatarRight;
    this.container = container;
    this.nameText = nameText;
    this.ageText = ageText;
    this.distanceText = distanceText;
  }
}
