/*
 * Binds the user match activity layout. The constructor resolves the root and six views with ids
 * into an array, passes the six to the parent by their slot number and keeps the root
 * LinearLayout. Binding state is one dirty-flag word guarded by this object's monitor:
 * invalidateAll sets it and asks for a rebind, hasPendingBindings reads it, and executeBindings
 * clears it without writing to any view.
 */
package com.module.match.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.match.BR;
import com.module.match.R2;
import com.module.match.user_random_match.UserRandomMatchViewModel;

public class ModuleMatchActivityUserMatchBindingImpl extends ModuleMatchActivityUserMatchBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its slot in the bindings array; slot 0 is the root, so the six ids take
        // 1 to 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R2.id.avatar_left, 1);
        sViewsWithIds.put(R2.id.container, 2);
        sViewsWithIds.put(R2.id.name_text, 3);
        sViewsWithIds.put(R2.id.avatar_right, 4);
        sViewsWithIds.put(R2.id.age_text, 5);
        sViewsWithIds.put(R2.id.distance_text, 6);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleMatchActivityUserMatchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the array length: the root plus the six views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ModuleMatchActivityUserMatchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are taken by number, not in the order of the parameters: avatarRight is slot 4 and
        // container slot 2, as set in sViewsWithIds.
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flags nonzero, so a first binding pass is requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier flags instead of adding to them; the value only has to be
                // nonzero for hasPendingBindings to report true.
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
        if (BR.userRandomMatchViewModel == variableId) {
            // A value of another type fails the cast with ClassCastException, and storing it
            // neither marks the binding dirty nor requests a rebind.
            this.userRandomMatchViewModel = (UserRandomMatchViewModel) variable;
        }
        else {
            // Any other id, BR.viewModel included, returns false to report that this layout has no
            // such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a change to react to.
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
