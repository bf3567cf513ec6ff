package com.module.user.databinding;

import android.view.View;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.module.user.task.TaskCallNewVipVM;

/**
 * Base binding for module_user_activity_task_new_vip_call (its screen finds its views by id).
 */
public abstract class ModuleUserActivityTaskNewVipCallBinding extends ViewDataBinding {
  @Bindable
  protected TaskCallNewVipVM viewModel;

  protected ModuleUserActivityTaskNewVipCallBinding(Object _bindingComponent, View _root) {
    super(_bindingComponent, _root, 0);
  }
}
