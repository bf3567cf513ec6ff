/*
 * Exposes seven views of module_user_fragment_head_common as final fields set once by the
 * subclass; ageText, nickNameText and userIdText are TextViews and avatarImage an ImageView, so
 * text and images can be set directly, while the other three are plain View.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_user_fragment_head_common, with one non-null field for each view with an id.
 */
public abstract class ModuleUserFragmentHeadCommonBinding extends ViewDataBinding {
  @NonNull
  public final TextView ageText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final View editProfileButton;

  @NonNull
  public final TextView nickNameText;

  @NonNull
  public final View profileButton;

  @NonNull
  public final View profileLayout;

  @NonNull
  public final TextView userIdText;

  /**
   * Parameters are in alphabetical id order, which must match the slot numbers the subclass casts
   * from.
   */
  protected ModuleUserFragmentHeadCommonBinding(Object _bindingComponent, View _root, TextView ageText, ImageView avatarImage, View editProfileButton, TextView nickNameText, View profileButton, View profileLayout, TextView userIdText) {
    super(_bindingComponent, _root, 0);
    this.ageText = ageText;
    this.avatarImage = avatarImage;
    this.editProfileButton = editProfileButton;
    this.nickNameText = nickNameText;
    this.profileButton = profileButton;
    this.profileLayout = profileLayout;
    this.userIdText = userIdText;
  }
}
