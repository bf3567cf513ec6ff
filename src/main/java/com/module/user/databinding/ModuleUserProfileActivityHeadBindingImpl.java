/*
 * Connects the profile head layout to its binding. A static table gives each id-bearing view a
 * slot, mapBindings walks the inflated tree once to fill a 23-slot array, and the private
 * constructor casts those slots into the base class fields. No variables are declared and no
 * fields are observed, so the dirty-flag cycle is minimal: the constructor's invalidateAll sets
 * one flag and requests a rebind, and executeBindings only clears it. The methods read and write
 * mDirtyFlags under the instance lock.
 */
package com.module.user.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.module.user.profile.view.VoiceAnimView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.module.user.R;

/**
 * Binds module_user_profile_activity_head. No expressions are evaluated, so a rebind only clears the dirty flags.
 */
public class ModuleUserProfileActivityHeadBindingImpl extends ModuleUserProfileActivityHeadBinding  {

    /**
     * The layout has no include tags, so there are no included bindings to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // ids run from 1 to 22.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.age, 1);
        sViewsWithIds.put(R.id.detail_section, 2);
        sViewsWithIds.put(R.id.distance, 3);
        sViewsWithIds.put(R.id.gift_list, 4);
        sViewsWithIds.put(R.id.gift_title, 5);
        sViewsWithIds.put(R.id.intro, 6);
        sViewsWithIds.put(R.id.intro_divider, 7);
        sViewsWithIds.put(R.id.intro_section, 8);
        sViewsWithIds.put(R.id.nick_name, 9);
        sViewsWithIds.put(R.id.online_status, 10);
        sViewsWithIds.put(R.id.private_photo_count, 11);
        sViewsWithIds.put(R.id.private_photo_list, 12);
        sViewsWithIds.put(R.id.private_photo_more, 13);
        sViewsWithIds.put(R.id.private_photo_section, 14);
        sViewsWithIds.put(R.id.reply_rate, 15);
        sViewsWithIds.put(R.id.reply_rate_bar, 16);
        sViewsWithIds.put(R.id.role_section, 17);
        sViewsWithIds.put(R.id.tag_list, 18);
        sViewsWithIds.put(R.id.visitor_tip, 19);
        sViewsWithIds.put(R.id.voice_anim, 20);
        sViewsWithIds.put(R.id.voice_intro, 21);
        sViewsWithIds.put(R.id.voice_loading, 22);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;

    public ModuleUserProfileActivityHeadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 23 slots: the root at 0 plus the 22 ids in the table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ModuleUserProfileActivityHeadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast to the type the base constructor expects. If the layout gives one of
        // these ids to a view of another class, this throws ClassCastException.
        super(bindingComponent, root
            , (TextView) bindings[1]
            , (View) bindings[2]
            , (TextView) bindings[3]
            , (RecyclerView) bindings[4]
            , (View) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[7]
            , (View) bindings[8]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (RecyclerView) bindings[12]
            , (View) bindings[13]
            , (View) bindings[14]
            , (TextView) bindings[15]
            , (RatingBar) bindings[16]
            , (View) bindings[17]
            , (RecyclerView) bindings[18]
            , (View) bindings[19]
            , (VoiceAnimView) bindings[20]
            , (View) bindings[21]
            , (View) bindings[22]
            );
        // Clears the root's layout tag. setRootTag then stores this binding on the root, so it can
        // be found from the view later.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, one bit is enough to mark the whole binding dirty.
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
        // Accepts no variable: every id returns false, which tells the caller the variable was not
        // set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to evaluate, so a rebind only marks the binding clean, and
            // hasPendingBindings stays false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
