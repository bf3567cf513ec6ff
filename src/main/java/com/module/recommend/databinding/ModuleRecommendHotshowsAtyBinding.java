package com.module.recommend.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_recommend_hotshows_aty: the container of the feed (the root).
 */
public abstract class ModuleRecommendHotshowsAtyBinding extends ViewDataBinding {
  protected ModuleRecommendHotshowsAtyBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
