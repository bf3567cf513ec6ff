/*
 * Binds the match fragment layout in the same way as the other binding classes here. The root and
 * five views with ids are resolved into a six-slot array, the five are passed up by slot number
 * and the root LinearLayout is kept. A dirty-flag word under this object's monitor tracks pending
 * work, and executeBindings clears it without touching any view. setVariable accepts only
 * BR.viewModel, cast to MatchViewModel.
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
import com.module.match.match_tab.MatchViewModel;

public class ModuleMatchFragmentBindingImpl extends ModuleMatchFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers decide where each view lands: top_layout 1, title_text 2, start_button 3,
        // hint_text 4, desc_text 5.
        sViewsWithIds.put(R2.id.top_layout, 1);
        sViewsWithIds.put(R2.id.title_text, 2);
        sViewsWithIds.put(R2.id.start_button, 3);
        sViewsWithIds.put(R2.id.hint_text, 4);
        sViewsWithIds.put(R2.id.desc_text, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleMatchFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0 and the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ModuleMatchFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, so start_button in slot 3 is
        // passed before title_text in slot 2.
        super(bindingComponent, root
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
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
            // Writes viewModel, a field of the parent; a value of another type fails the cast, and
            // no rebind is requested.
            this.viewModel = (MatchViewModel) variable;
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
            // Clearing the flags is all this pass does; hasPendingBindings then reports false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
