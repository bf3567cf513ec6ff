package com.module.message.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_message_fragment: the views its screen uses are added with that screen.
 */
public abstract class ModuleMessageFragmentBinding extends ViewDataBinding {
    protected ModuleMessageFragmentBinding(Object _bindingComponent, View _root) {
        super(_bindingComponent, _root, 0);
    }
}
