/*
 * Keeps the screen's TaskCallNewVipVM and one dirty-flag word, with no child views mapped, so the
 * constructor hands only the root to the base class. Construction sets the flag and queues a
 * rebind, and hasPendingBindings stays true until executeBindings zeroes it.
 */
package com.module.user.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.user.BR;
import com.module.user.task.TaskCallNewVipVM;

/**
 * Binds module_user_activity_task_new_vip_call. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserActivityTaskNewVipCallBindingImpl extends ModuleUserActivityTaskNewVipCallBinding  {

    public ModuleUserActivityTaskNewVipCallBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Clears the root's tag, then setRootTag stores this binding on the root so
        // DataBindingUtil.getBinding can find it.
        root.setTag(null);
        setRootTag(root);
        // Runs after the field initializer, so the all-ones start value becomes 0x2 before the
        // constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x2 is ever set; setVariable sets no bit, so a new view model alone
                // never makes a binding pending.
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
        // Any other id returns false; null clears the field, and a value of another type throws
        // ClassCastException.
        if (BR.viewModel == variableId) {
            this.viewModel = (TaskCallNewVipVM) variable;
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
