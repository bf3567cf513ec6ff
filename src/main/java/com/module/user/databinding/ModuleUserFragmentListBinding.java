/*
 * Exposes nine views of module_user_fragment_list as final fields set once by the subclass
 * constructor. photoCountText is a TextView and photoList a RecyclerView, so text, adapters and
 * layout managers can be set directly; the other seven are plain View.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding for module_user_fragment_list, with one non-null field for each view with an id.
 */
public abstract class ModuleUserFragmentListBinding extends ViewDataBinding {
  @NonNull
  public final View feedbackItem;

  @NonNull
  public final View ordersDivider;

  @NonNull
  public final View ordersItem;

  @NonNull
  public final TextView photoCountText;

  @NonNull
  public final RecyclerView photoList;

  @NonNull
  public final View privatePhotoItem;

  @NonNull
  public final View settingItem;

  @NonNull
  public final View visitorsBadge;

  @NonNull
  public final View visitorsItem;

  /**
   * Argument order follows the ids alphabetically and must match the slot numbers the subclass
   * casts from; the 0 means no observed fields.
   */
  protected ModuleUserFragmentListBinding(Object _bindingComponent, View _root, View feedbackItem, View ordersDivider, View ordersItem, TextView photoCountText, RecyclerView photoList, View privatePhotoItem, View settingItem, View visitorsBadge, View visitorsItem) {
    super(_bindingComponent, _root, 0);
    this.feedbackItem = feedbackItem;
    this.ordersDivider = ordersDivider;
    this.ordersItem = ordersItem;
    this.photoCountText = photoCountText;
    this.photoList = photoList;
    this.privatePhotoItem = privatePhotoItem;
    this.settingItem = settingItem;
    this.visitorsBadge = visitorsBadge;
    this.visitorsItem = visitorsItem;
  }
}
