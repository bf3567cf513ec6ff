package com.sollelix.android.common.view.tabcloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A cloud of tags: the adapter's views spread over a sphere seen from the front, each smaller and faded the further
 * back it sits.
 */
public class TagCloudView extends ViewGroup {
    private static final double GOLDEN_ANGLE = Math.PI * (3 - Math.sqrt(5));
    private TabCloudAdapter adapter;

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TabCloudAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataSetChanged(this::createTags);
        createTags();
    }

    private void createTags() {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.createItemView(getContext(), i, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        float cx = (r - l) / 2f;
        float cy = (b - t) / 2f;
        float radius = Math.min(cx, cy) * 0.7f;
        for (int i = 0; i < count; i++) {
            // Points spread evenly over the sphere: heights in equal steps, turned by the golden angle.
            double y = 1 - 2 * (i + 0.5) / count;
            double ring = Math.sqrt(1 - y * y);
            double x = ring * Math.cos(i * GOLDEN_ANGLE);
            double z = ring * Math.sin(i * GOLDEN_ANGLE);
            float depth = (float) (z + 1) / 2; // 1 in front, 0 at the back
            View child = getChildAt(i);
            int left = Math.round(cx + (float) x * radius - child.getMeasuredWidth() / 2f);
            int top = Math.round(cy + (float) y * radius - child.getMeasuredHeight() / 2f);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            child.setScaleX(0.6f + 0.4f * depth);
            child.setScaleY(0.6f + 0.4f * depth);
            child.setTranslationZ(depth);
            adapter.applyFadeAlpha(child, depth);
        }
    }
}
