/*
 * Binds the user match fragment layout. The root and seven views with ids are resolved into an
 * eight-slot array, the seven are handed to the parent by slot number, and the root LinearLayout
 * is kept. As in the other bindings, invalidateAll sets a dirty-flag word guarded by this object's
 * monitor, hasPendingBindings reads it, and executeBindings clears it without writing to any view.
 * setVariable stores a UserMatchViewModel under the BR.viewModel id.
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
import com.module.match.user_match_tab.UserMatchViewModel;

public class ModuleMatchUserFragmentBindingImpl extends ModuleMatchUserFragmentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow the order listed here, so bio_text is 1 and tag_cloud is 7; the parent
        // constructor wants the views in a different order.
        sViewsWithIds.put(R2.id.bio_text, 1);
        sViewsWithIds.put(R2.id.right_panel, 2);
        sViewsWithIds.put(R2.id.user_age_text, 3);
        sViewsWithIds.put(R2.id.nickname_text, 4);
        sViewsWithIds.put(R2.id.left_panel, 5);
        sViewsWithIds.put(R2.id.city_text, 6);
        sViewsWithIds.put(R2.id.tag_cloud, 7);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleMatchUserFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0 plus the seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ModuleMatchUserFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The reordering traced: leftPanel is slot 5, rightPanel 2, tagCloud 7, nicknameText 4,
        // ageText 3 (user_age_text), cityText 6 and bioText 1.
        super(bindingComponent, root
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.sollelix.android.common.view.tabcloud.TagCloudView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Puts the flags at a nonzero value, so a first pass is requested.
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
        // Keyed on BR.viewModel, the same id the match fragment binding uses, although the field
        // it sets is userMatchViewModel; storing the value requests no rebind.
        if (BR.viewModel == variableId) {
            this.userMatchViewModel = (UserMatchViewModel) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only the flags are reset; no view text or state is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
