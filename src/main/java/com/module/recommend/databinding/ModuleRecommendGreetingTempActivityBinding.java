/*
 * Holds the views of the greeting-template screen: the template list, the agreement row with its
 * frame, image and text, and the submit button with its overlay text. The subclass pulls each view
 * out of the inflated layout, and the fields are set once in the constructor.
 */
package com.module.recommend.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for module_recommend_greeting_temp_activity: the two template slots, the agreement row and the
 * submit button with its overlay.
 */
public abstract class ModuleRecommendGreetingTempActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSure;

  @NonNull
  public final FrameLayout flProtocolAgree;

  @NonNull
  public final ImageView ivProtocolAgree;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView tvProtocolAgree;

  @NonNull
  public final TextView tvSureOverlay;

  /**
   * The parameters are in alphabetical order of field name, not layout order, so the subclass must
   * pass the views in exactly this sequence.
   */
  protected ModuleRecommendGreetingTempActivityBinding(Object _bindingComponent, View _root, Button btnSure,
      FrameLayout flProtocolAgree, ImageView ivProtocolAgree, RecyclerView recyclerview, TextView tvProtocolAgree,
      TextView tvSureOverlay) {
    // 0 means this layout has no observable fields to register.
    super(_bindingComponent, _root, 0);
    this.btnSure = btnSure;
    this.flProtocolAgree = flProtocolAgree;
    this.ivProtocolAgree = ivProtocolAgree;
    this.recyclerview = recyclerview;
    this.tvProtocolAgree = tvProtocolAgree;
    this.tvSureOverlay = tvSureOverlay;
  }
}
