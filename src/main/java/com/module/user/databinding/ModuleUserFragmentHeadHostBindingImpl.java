/*
 * Fills an eight-slot array through one mapBindings pass, LinearLayout root at slot 0 and the
 * seven id'd views at slots 1 to 7, and casts each slot into the base fields. It then clears the
 * root's tag, stores the binding on the root and queues a rebind; no variable or observed field
 * exists, so only invalidateAll dirties it afterwards.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.R;

/**
 * Binds module_user_fragment_head_host. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserFragmentHeadHostBindingImpl extends ModuleUserFragmentHeadHostBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings only looks up ids.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each slot number must match the index cast in the private constructor; diamond_text at 2
        // and income_diamond_text at 4 become TextViews.
        sViewsWithIds.put(R.id.diamond_layout, 1);
        sViewsWithIds.put(R.id.diamond_text, 2);
        sViewsWithIds.put(R.id.greeting_setting_item, 3);
        sViewsWithIds.put(R.id.income_diamond_text, 4);
        sViewsWithIds.put(R.id.income_layout, 5);
        sViewsWithIds.put(R.id.rank_layout, 6);
        sViewsWithIds.put(R.id.task_call_new_vip_item, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleUserFragmentHeadHostBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ModuleUserFragmentHeadHostBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            );
        // The root must be a LinearLayout, or this cast throws.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1 before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit used.
                mDirtyFlags = 0x1L;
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
        // No variable is declared, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing here is the only step a rebind performs, after which hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
