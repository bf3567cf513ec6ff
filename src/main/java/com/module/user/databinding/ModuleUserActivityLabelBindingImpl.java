/*
 * Builds the label-screen binding. mapBindings fills a four-slot array from the inflated tree,
 * with the root at 0 and the grid, skip and submit views at the indices in sViewsWithIds. The
 * private constructor casts those slots and hands them to the base class. Pending state lives in
 * mDirtyFlags: invalidateAll and executeBindings write it and hasPendingBindings reads it, all
 * under the instance lock.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.BR;
import com.module.user.R;
import com.module.user.register.viewmodel.LabelViewModel;

/**
 * Binds module_user_activity_label. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserActivityLabelBindingImpl extends ModuleUserActivityLabelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These indices decide which array slot each view lands in. Reordering them without
        // changing the casts below swaps views or fails with a ClassCastException.
        sViewsWithIds.put(R.id.label_grid, 1);
        sViewsWithIds.put(R.id.skip_button, 2);
        sViewsWithIds.put(R.id.submit_button, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleUserActivityLabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ModuleUserActivityLabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.GridView) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the binding pending until the first executeBindings clears the flags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Stores the value without setting a dirty bit or requesting a rebind, so assigning a view
        // model triggers no UI work. Any other id returns false and leaves the field unchanged.
        if (BR.labelViewModel == variableId) {
            this.labelViewModel = (LabelViewModel) variable;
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
