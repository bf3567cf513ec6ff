/*
 * Creates the registration-screen binding. It asks mapBindings for a ten-slot array, with the root
 * at 0 and the nine views at the indices in sViewsWithIds, then casts each slot to the type the
 * base constructor expects. invalidateAll marks the binding pending and requests a rebind,
 * executeBindings clears the mark, and hasPendingBindings reports it; all three do this under the
 * instance lock. Only BR.registerViewModel is accepted as a variable.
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
import com.module.user.register.viewmodel.RegisterViewModel;

/**
 * Binds module_user_activity_register. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserActivityRegisterBindingImpl extends ModuleUserActivityRegisterBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 9 follow the base constructor's parameter order, so adding a view means
        // extending this table, the slot count and the casts together.
        sViewsWithIds.put(R.id.age_layout, 1);
        sViewsWithIds.put(R.id.age_text, 2);
        sViewsWithIds.put(R.id.female_icon, 3);
        sViewsWithIds.put(R.id.female_text, 4);
        sViewsWithIds.put(R.id.male_icon, 5);
        sViewsWithIds.put(R.id.male_text, 6);
        sViewsWithIds.put(R.id.next_button, 7);
        sViewsWithIds.put(R.id.nick_name_layout, 8);
        sViewsWithIds.put(R.id.nick_name_text, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleUserActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size is 10, the root plus nine views, and it must exceed every index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ModuleUserActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once it has been mapped; setRootTag then attaches the binding to
        // the root instead.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 marks the binding as pending, and hasPendingBindings tests only for a
                // non-zero value.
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
        if (BR.registerViewModel == variableId) {
            // No dirty bit is set here, so a new view model on its own does not schedule
            // executeBindings. An unknown id returns false.
            this.registerViewModel = (RegisterViewModel) variable;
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
            // The flag is written here under the same lock as in invalidateAll and read under it
            // in hasPendingBindings, so the 64-bit value is never seen half-written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
