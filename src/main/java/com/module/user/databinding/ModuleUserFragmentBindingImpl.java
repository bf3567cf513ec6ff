/*
 * Maps two ViewStub ids into a three-slot array, wraps each stub in a new ViewStubProxy for the
 * base class and keeps the ScrollView root. setVariable stores a MeViewModel without marking
 * anything dirty, so only construction or invalidateAll queues a rebind, and executeBindings then
 * zeroes the flags.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.BR;
import com.module.user.R;
import com.module.user.me_tab.MeViewModel;

/**
 * Binds module_user_fragment. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserFragmentBindingImpl extends ModuleUserFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.head_host_stub, 1);
        sViewsWithIds.put(R.id.host_extra_stub, 2);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;

    public ModuleUserFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two stubs.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ModuleUserFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each proxy is created here; callers reach the stub, and after inflation the inflated
        // view, through it.
        super(bindingComponent, root
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[1])
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2])
            );
        // The root must be a ScrollView, or this cast throws.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with 0x2 before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 only; no code here sets 0x1, so the view model never makes a binding
                // pending.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns true only for BR.viewModel; null clears the field, a value of another type
        // throws ClassCastException.
        if (BR.viewModel == variableId) {
            this.viewModel = (MeViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
