/*
 * Builds the splash layout's binding from an inflated view tree. The static table gives each
 * id-bearing view a slot number, and mapBindings fills an array of those slots. The constructor
 * casts the slots into the base class's fields and keeps slot 0 as the root FrameLayout.
 * mDirtyFlags is the shared state: it starts with all bits set, invalidateAll sets one bit and
 * schedules a rebind, executeBindings clears it, and hasPendingBindings reads it.
 */
package com.quamelio.sollelix.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.supreshe.android.R;

/**
 * Binds user_app_splash_activity_layout. The layout declares no variables, so a rebind only clears the dirty flags.
 */
public class UserAppSplashActivityLayoutBindingImpl extends UserAppSplashActivityLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is an index into the array that mapBindings returns. Index 0 is the root, so
        // the slots run from 0 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.facebook_login, 1);
        sViewsWithIds.put(R.id.google_login, 2);
        sViewsWithIds.put(R.id.guest_login, 3);
        sViewsWithIds.put(R.id.loading_view, 4);
        sViewsWithIds.put(R.id.privacy_text, 5);
        sViewsWithIds.put(R.id.splash_mask, 6);
    }
    // views
    @NonNull
    private final FrameLayout mboundView0;

    public UserAppSplashActivityLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the array size: the root in slot 0 plus the six id slots from 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private UserAppSplashActivityLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.view.View) bindings[1]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[6]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so the binding can be found again from the view.
        setRootTag(root);
        // Marks the binding dirty and schedules its first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough, because the layout binds no values and needs only a single
                // pass.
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
        // The layout declares no variables, so every id is refused and false is returned.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to write to the views. Clearing the flags is the whole pass, and it
            // ends the pending state that hasPendingBindings reports.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
