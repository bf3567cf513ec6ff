/*
 * Exposes fifteen views of module_user_profile_activity as final fields set once by the subclass
 * constructor. appBar is an AppBarLayout, refreshLayout a MySwipeRefreshLayout, dynamicList a
 * RecyclerView, cover an ImageView and title a TextView, so their own methods are reachable
 * directly; the other ten are plain View.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_user_profile_activity, with one non-null field for each view with an id.
 */
public abstract class ModuleUserProfileActivityBinding extends ViewDataBinding {
  /**
   * Typed as AppBarLayout, so its offset listeners are reachable without a cast.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final View back;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View chat;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final RecyclerView dynamicList;

  @NonNull
  public final View editProfile;

  @NonNull
  public final View loadingContainer;

  @NonNull
  public final View nextUser;

  @NonNull
  public final View publishDynamic;

  /**
   * Declared with the MySwipeRefreshLayout type, so the layout's view with this id must be that
   * class.
   */
  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final View titleBar;

  @NonNull
  public final View typeFiveAction;

  @NonNull
  public final View typeSixAction;

  /**
   * Parameters follow the ids alphabetically and must match the slot numbers the subclass casts
   * from; the 0 tells the base class there are no observed fields.
   */
  protected ModuleUserProfileActivityBinding(Object _bindingComponent, View _root, AppBarLayout appBar, View back, View bottomBar, View chat, ImageView cover, RecyclerView dynamicList, View editProfile, View loadingContainer, View nextUser, View publishDynamic, MySwipeRefreshLayout refreshLayout, TextView title, View titleBar, View typeFiveAction, View typeSixAction) {
    super(_bindingComponent, _root, 0);
    this.appBar = appBar;
    this.back = back;
    this.bottomBar = bottomBar;
    this.chat = chat;
    this.cover = cover;
    this.dynamicList = dynamicList;
    this.editProfile = editProfile;
    this.loadingContainer = loadingContainer;
    this.nextUser = nextUser;
    this.publishDynamic = publishDynamic;
    this.refreshLayout = refreshLayout;
    this.title = title;
    this.titleBar = titleBar;
    this.typeFiveAction = typeFiveAction;
    this.typeSixAction = typeSixAction;
  }
}
