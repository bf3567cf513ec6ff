/*
 * Builds the greeting-setting binding from an already inflated root. mapBindings fills a
 * three-slot array: slot 0 is the root, and slots 1 and 2 hold the views found through
 * sViewsWithIds. The private constructor hands those views to the base class and marks the binding
 * dirty. All dirty state lives in one long guarded by the instance lock, and executeBindings only
 * resets it to zero.
 */
package com.module.recommend.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.recommend.R;

/**
 * Binds module_recommend_greeting_setting_activity. The layout declares no variables, so a rebind only clears the
 * dirty flags.
 */
public class ModuleRecommendGreetingSettingActivityBindingImpl extends ModuleRecommendGreetingSettingActivityBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The value is the slot index in the bindings array. tv_template goes to slot 1 and is
        // cast to TextView in the constructor, so a slot number here and its cast there must
        // change together.
        sViewsWithIds.put(R.id.tv_template, 1);
        sViewsWithIds.put(R.id.ll_edit_word, 2);
    }
    /**
     * -1 sets every bit, so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public ModuleRecommendGreetingSettingActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two views mapped by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ModuleRecommendGreetingSettingActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index 2 is ll_edit_word and index 1 is tv_template, matching the puts in the static
        // block.
        super(bindingComponent, root, (LinearLayout) bindings[2], (TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        // Attaches this binding to the root view once the root's layout tag has been cleared.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag bit in use, meaning "rebind everything".
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No view reads any value, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }
}
