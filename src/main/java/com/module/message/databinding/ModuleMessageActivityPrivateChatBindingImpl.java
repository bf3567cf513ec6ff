/*
 * Creates the private chat binding from an inflated root. mapBindings collects eight views by
 * index, the root at 0 and the id-mapped views at 1 to 7, and the constructor casts each and hands
 * them to the base class. The layout has no variables, so the dirty flag only records that a
 * rebind is pending, and executeBindings just clears it.
 */
package com.module.message.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.module.message.R;

/**
 * Binds module_message_activity_private_chat. It has no variables or expressions, so a rebind only clears the dirty flags.
 */
public class ModuleMessageActivityPrivateChatBindingImpl extends ModuleMessageActivityPrivateChatBinding {
  /**
   * Each id maps to a slot in the bindings array, and the slots must match the casts in the
   * constructor; e.g. refresh_layout at 4 is cast to SwipeRefreshLayout.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.message_list, 1);
    sViewsWithIds.put(R.id.bottom_panel, 2);
    sViewsWithIds.put(R.id.back_button, 3);
    sViewsWithIds.put(R.id.refresh_layout, 4);
    sViewsWithIds.put(R.id.coin_text, 5);
    sViewsWithIds.put(R.id.coin_layout, 6);
    sViewsWithIds.put(R.id.title_text, 7);
  }
  private long mDirtyFlags = -1L;

  public ModuleMessageActivityPrivateChatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the array size: the root plus seven views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private ModuleMessageActivityPrivateChatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (com.module.message.chat.view.MessageListView) bindings[1]
        , (android.view.View) bindings[2]
        , (android.view.View) bindings[3]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.view.View) bindings[6]
        , (android.widget.TextView) bindings[7]);
    ((View) bindings[0]).setTag(null);
    // Tags the root so DataBindingUtil can find this binding from the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Only bit 0 is used; setting it marks a pending rebind.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is refused.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
