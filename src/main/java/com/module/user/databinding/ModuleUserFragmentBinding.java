/*
 * Declares two ViewStubProxy fields for the layout's stubs and the MeViewModel variable; each
 * proxy wraps a stub that can be inflated later, after which the inflated view is reached through
 * it.
 */
package com.module.user.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import com.module.user.me_tab.MeViewModel;

/**
 * Base binding for module_user_fragment, with one non-null field for each view with an id.
 */
public abstract class ModuleUserFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy headHostStub;

  @NonNull
  public final ViewStubProxy hostExtraStub;

  @Bindable
  protected MeViewModel viewModel;

  protected ModuleUserFragmentBinding(Object _bindingComponent, View _root, ViewStubProxy headHostStub, ViewStubProxy hostExtraStub) {
    super(_bindingComponent, _root, 0);
    this.headHostStub = headHostStub;
    this.hostExtraStub = hostExtraStub;
  }
}
