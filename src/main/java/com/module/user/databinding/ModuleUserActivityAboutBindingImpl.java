/*
 * Wires the about layout to its typed fields. The public constructor has mapBindings walk the
 * inflated tree, putting the root in slot 0 and each view listed in sViewsWithIds in the slot that
 * table gives it. The private constructor then casts those slots into the base class fields. After
 * construction, invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the
 * instance lock, and setVariable recognises only BR.viewModel.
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
import com.module.user.about.AboutViewModel;

/**
 * Binds module_user_activity_about. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserActivityAboutBindingImpl extends ModuleUserActivityAboutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Table from view id to slot. Indices 1 to 5 must match the casts in the private
        // constructor, and every index must be below the slot count passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.agreement_text, 1);
        sViewsWithIds.put(R.id.debug_button, 2);
        sViewsWithIds.put(R.id.long_press_layout, 3);
        sViewsWithIds.put(R.id.version_name_text, 4);
        sViewsWithIds.put(R.id.version_text, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleUserActivityAboutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0 plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ModuleUserActivityAboutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[2]
            , (com.module.user.debug.LongPressFrameLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The cast fails unless the layout's root view is a LinearLayout.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Ties this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value reads as pending, and 0x2 is the only bit this binding sets.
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
        if (BR.viewModel == variableId) {
            this.viewModel = (AboutViewModel) variable;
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
