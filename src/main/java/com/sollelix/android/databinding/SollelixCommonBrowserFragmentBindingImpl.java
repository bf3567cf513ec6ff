/*
 * Binds the browser fragment layout's views to typed fields. The static table maps each view id to
 * a slot index, mapBindings fills a 13-slot array from the root view, and the private constructor
 * hands each slot to the superclass fields, with slot 0 as the root layout. The layout has no
 * variables or observable fields, so the dirty-flag cycle only tracks whether a rebind was
 * requested: invalidateAll sets a bit, hasPendingBindings reports it, and executeBindings clears
 * it.
 */
package com.sollelix.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sollelix.android.R;

public class SollelixCommonBrowserFragmentBindingImpl extends SollelixCommonBrowserFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers here must match the indices cast in the private constructor; slot 0 is not
        // listed because the root view fills it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.browser_web_view, 1);
        sViewsWithIds.put(R.id.browser_web_container, 2);
        sViewsWithIds.put(R.id.browser_divider, 3);
        sViewsWithIds.put(R.id.browser_title_layout, 4);
        sViewsWithIds.put(R.id.browser_back_layout, 5);
        sViewsWithIds.put(R.id.browser_back_icon, 6);
        sViewsWithIds.put(R.id.browser_progress_bar, 7);
        sViewsWithIds.put(R.id.browser_title_text, 8);
        sViewsWithIds.put(R.id.browser_close_icon, 9);
        sViewsWithIds.put(R.id.browser_more_icon, 10);
        sViewsWithIds.put(R.id.browser_bottom_line, 11);
        sViewsWithIds.put(R.id.browser_loading, 12);
    }

    /**
     * Starts at -1 (all bits set), so a fresh binding counts as pending; the invalidateAll call in
     * the constructor then narrows it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public SollelixCommonBrowserFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the slot count: the root plus the twelve ids in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private SollelixCommonBrowserFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[11]
            , (android.widget.ProgressBar) bindings[7]
            , (com.sollelix.android.common.webview.jsbridge.WVJBWebView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Accepts any variable id and reports it as set while storing nothing, since no binding
        // step reads a variable.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound here; clearing the flags is what makes hasPendingBindings return
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
}
