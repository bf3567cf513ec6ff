/*
 * Creates the ended call summary binding. mapBindings gathers twenty slots: the root plus nineteen
 * ids. The private constructor casts them into the parent's twenty fields and reads slot 18 twice,
 * so endPanel and topPanel hold the same view. It then tags the root with this binding and queues
 * the first rebind. mDirtyFlags, under this object's lock, is the only instance state.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_video_chat_end_layout. It has no variables: a rebind only clears the dirty flags.
 */
public class ModuleMessageVideoChatEndLayoutBindingImpl extends ModuleMessageVideoChatEndLayoutBinding {
    /**
     * Nineteen ids map to slots 1 to 19. No entry names an end panel, so the constructor fills
     * endPanel from slot 18 as well.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // slot 0 is the root
        sViewsWithIds.put(R.id.age_view, 1);
        sViewsWithIds.put(R.id.avatar_background, 2);
        sViewsWithIds.put(R.id.avatar_view, 3);
        sViewsWithIds.put(R.id.balance_label_view, 4);
        sViewsWithIds.put(R.id.balance_layout, 5);
        sViewsWithIds.put(R.id.balance_view, 6);
        sViewsWithIds.put(R.id.call_duration_view, 7);
        sViewsWithIds.put(R.id.chat_button, 8);
        sViewsWithIds.put(R.id.close_button, 9);
        sViewsWithIds.put(R.id.cost_icon_view, 10);
        sViewsWithIds.put(R.id.cost_label_view, 11);
        sViewsWithIds.put(R.id.cost_value_view, 12);
        sViewsWithIds.put(R.id.nickname_view, 13);
        sViewsWithIds.put(R.id.report_button, 14);
        sViewsWithIds.put(R.id.task_bonus_divider, 15);
        sViewsWithIds.put(R.id.task_bonus_layout, 16);
        sViewsWithIds.put(R.id.task_bonus_view, 17);
        // Slot 18 feeds two constructor arguments, endPanel and topPanel.
        sViewsWithIds.put(R.id.top_panel, 18);
        sViewsWithIds.put(R.id.user_action_view, 19);
    }
    /**
     * -1 until the constructor's invalidateAll sets it to 1.
     */
    private long mDirtyFlags = -1L;

    public ModuleMessageVideoChatEndLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 slots: the root in slot 0 and slots 1 to 19 from the table. null means there is no
        // include data.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private ModuleMessageVideoChatEndLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order: slots 1 to 12, then 18 for endPanel,
        // then 13 to 19, with 18 again for topPanel. For example, the view found under
        // nickname_view lands in slot 13 and goes to nicknameView. A view of the wrong type under
        // any id throws ClassCastException.
        super(bindingComponent, root,
                (TextView) bindings[1],
                (ImageView) bindings[2],
                (ImageView) bindings[3],
                (TextView) bindings[4],
                (View) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (View) bindings[8],
                (View) bindings[9],
                (ImageView) bindings[10],
                (TextView) bindings[11],
                (TextView) bindings[12],
                (View) bindings[18],
                (TextView) bindings[13],
                (View) bindings[14],
                (View) bindings[15],
                (View) bindings[16],
                (TextView) bindings[17],
                (View) bindings[18],
                (View) bindings[19]);
        // Clears the root's tag; setRootTag then stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Queues a rebind; until it runs, the flags stay at 1.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero from construction until executeBindings clears it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so any id returns false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Writes nothing to the twenty views; only the flags change.
            mDirtyFlags = 0;
        }
    }
}
