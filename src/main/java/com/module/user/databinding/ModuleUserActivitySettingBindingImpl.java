/*
 * Connects the settings layout to its base class fields. mapBindings returns four slots, with the
 * root LinearLayout at 0 and the about, check-version and logout views at 1 to 3 as sViewsWithIds
 * sets them, and the private constructor casts the slots and passes them on. Construction ends
 * with invalidateAll, so the binding starts out pending, and executeBindings later resets the
 * flags under the instance lock.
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
import com.module.user.setting.SettingViewModel;

/**
 * Binds module_user_activity_setting. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserActivitySettingBindingImpl extends ModuleUserActivitySettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The index for each id, which must line up with the three casts in the private
        // constructor.
        sViewsWithIds.put(R.id.about, 1);
        sViewsWithIds.put(R.id.check_version, 2);
        sViewsWithIds.put(R.id.logout, 3);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleUserActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids. The array is not kept once the constructor has
        // copied the views out of it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ModuleUserActivitySettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks the whole binding as pending.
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
            // Casts to SettingViewModel, so passing a different view model under BR.viewModel
            // throws. The value is stored without marking anything dirty.
            this.viewModel = (SettingViewModel) variable;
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
