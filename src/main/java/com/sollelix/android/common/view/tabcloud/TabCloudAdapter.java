package com.sollelix.android.common.view.tabcloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Hands a TagCloudView its tags: how many, the view of each, and how a tag fades with its depth in the cloud.
 */
public abstract class TabCloudAdapter {
    private Runnable onDataSetChanged;

    public abstract int getCount();

    public abstract View createItemView(Context context, int position, ViewGroup parent);

    /** The kind of the tag at the position. */
    public int getItemType(int position) {
        return 0;
    }

    /** Shows the tag at its depth: alpha 1 in front, towards 0 at the back of the cloud. */
    public void applyFadeAlpha(View childView, float unalignedAlpha) {
        childView.setAlpha(unalignedAlpha);
    }

    /** Has the cloud make all its tags again. */
    public void notifyDataSetChanged() {
        if (onDataSetChanged != null) {
            onDataSetChanged.run();
        }
    }

    void setOnDataSetChanged(Runnable listener) {
        onDataSetChanged = listener;
    }
}
