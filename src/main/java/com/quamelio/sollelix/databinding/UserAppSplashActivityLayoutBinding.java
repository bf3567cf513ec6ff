/*
 * Holds a typed reference to each id-bearing view of the splash layout, so callers reach the views
 * without looking them up. A generated subclass maps the inflated views and passes them into the
 * constructor, which stores each one once. Every field is final, and only loadingView may be null.
 */
package com.quamelio.sollelix.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for user_app_splash_activity_layout, with one field for each view with an id.
 */
public abstract class UserAppSplashActivityLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View facebookLogin;

  @NonNull
  public final View googleLogin;

  @NonNull
  public final View guestLogin;

  /**
   * Null in a layout without the loading view.
   */
  @Nullable
  public final View loadingView;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final View splashMask;

  protected UserAppSplashActivityLayoutBinding(Object _bindingComponent, View _root, View facebookLogin,
      View googleLogin, View guestLogin, View loadingView, TextView privacyText, View splashMask) {
    // The 0 is the count of observable local fields: this layout watches no observable data.
    super(_bindingComponent, _root, 0);
    this.facebookLogin = facebookLogin;
    this.googleLogin = googleLogin;
    this.guestLogin = guestLogin;
    this.loadingView = loadingView;
    this.privacyText = privacyText;
    this.splashMask = splashMask;
  }
}
