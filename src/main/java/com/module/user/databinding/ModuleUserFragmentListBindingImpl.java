/*
 * Walks the inflated layout once with mapBindings into a ten-slot array, LinearLayout root at slot
 * 0 and the nine id'd views at slots 1 to 9, then casts each slot into the base fields. It clears
 * the root's tag, stores the binding on the root and queues a rebind. No variable or observed
 * field exists, so only invalidateAll marks it dirty again.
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
 * Binds module_user_fragment_list. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserFragmentListBindingImpl extends ModuleUserFragmentListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null means no included bindings, so mapBindings only resolves ids.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots start at 1 because the root takes 0; photo_list at 5 becomes the RecyclerView.
        sViewsWithIds.put(R.id.feedback_item, 1);
        sViewsWithIds.put(R.id.orders_divider, 2);
        sViewsWithIds.put(R.id.orders_item, 3);
        sViewsWithIds.put(R.id.photo_count_text, 4);
        sViewsWithIds.put(R.id.photo_list, 5);
        sViewsWithIds.put(R.id.private_photo_item, 6);
        sViewsWithIds.put(R.id.setting_item, 7);
        sViewsWithIds.put(R.id.visitors_badge, 8);
        sViewsWithIds.put(R.id.visitors_item, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleUserFragmentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: one root plus nine ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ModuleUserFragmentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view of another type at any slot makes its cast throw ClassCastException.
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[6]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[8]
            , (android.view.View) bindings[9]
            );
        // The root must be a LinearLayout, or this cast throws.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones start value with 0x1 before the constructor returns.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit this layout has.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings for later instead of running it now.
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
        // No variable is declared, so every id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Zeroing under the lock makes hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
