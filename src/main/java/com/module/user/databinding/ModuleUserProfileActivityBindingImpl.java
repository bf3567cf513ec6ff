/*
 * A single mapBindings pass fills a sixteen-slot array, FrameLayout root at slot 0 and fifteen
 * id'd views at slots 1 to 15, and the private constructor casts each slot into the base fields.
 * It then clears the root's tag, stores the binding on the root and queues a rebind. With no
 * variable and no observed field, only invalidateAll dirties the binding afterwards.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.widget.MySwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.appbar.AppBarLayout;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.R;

/**
 * Binds module_user_profile_activity. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserProfileActivityBindingImpl extends ModuleUserProfileActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so only ids are looked up.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the casts in the private constructor; for example app_bar at 1
        // becomes the AppBarLayout and refresh_layout at 11 the MySwipeRefreshLayout.
        sViewsWithIds.put(R.id.app_bar, 1);
        sViewsWithIds.put(R.id.back, 2);
        sViewsWithIds.put(R.id.bottom_bar, 3);
        sViewsWithIds.put(R.id.chat, 4);
        sViewsWithIds.put(R.id.cover, 5);
        sViewsWithIds.put(R.id.dynamic_list, 6);
        sViewsWithIds.put(R.id.edit_profile, 7);
        sViewsWithIds.put(R.id.loading_container, 8);
        sViewsWithIds.put(R.id.next_user, 9);
        sViewsWithIds.put(R.id.publish_dynamic, 10);
        sViewsWithIds.put(R.id.refresh_layout, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.title_bar, 13);
        sViewsWithIds.put(R.id.type_five_action, 14);
        sViewsWithIds.put(R.id.type_six_action, 15);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public ModuleUserProfileActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sixteen slots: one root plus fifteen ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ModuleUserProfileActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view of another type at any slot makes its cast throw ClassCastException.
        super(bindingComponent, root
            , (AppBarLayout) bindings[1]
            , (View) bindings[2]
            , (View) bindings[3]
            , (View) bindings[4]
            , (ImageView) bindings[5]
            , (RecyclerView) bindings[6]
            , (View) bindings[7]
            , (View) bindings[8]
            , (View) bindings[9]
            , (View) bindings[10]
            , (MySwipeRefreshLayout) bindings[11]
            , (TextView) bindings[12]
            , (View) bindings[13]
            , (View) bindings[14]
            , (View) bindings[15]
            );
        // The root must be a FrameLayout, or this cast throws.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones start value with 0x1, so the fresh binding reports pending until
        // its first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit used.
                mDirtyFlags = 0x1L;
        }
        // Queues executeBindings for a later pass rather than running it now.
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
            // Reset under the lock hasPendingBindings takes, which then returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
