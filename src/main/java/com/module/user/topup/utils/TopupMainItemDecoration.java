/*
 * Sets RecyclerView item offsets: the item at adapter position 0 gets no side or top spacing and
 * only a bottom gap, while every other item gets equal left and right margins plus a bottom gap.
 * Sizes are given in dp and converted to pixels once in the constructor, with sides defaulting to
 * 15 dp.
 */
package com.module.user.topup.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sollelix.android.common.utils.DimensionUtil;

public class TopupMainItemDecoration extends RecyclerView.ItemDecoration {

    private int sideSpacing;
    private int bottomSpacing;
    private int firstBottomSpacing;

    public TopupMainItemDecoration(Context context) {
        this(context, 15);
    }

    public TopupMainItemDecoration(Context context, int sideSpacingDp) {
        sideSpacing = DimensionUtil.dp2px(context, sideSpacingDp);
        bottomSpacing = DimensionUtil.dp2px(context, 10.0F);
        firstBottomSpacing = DimensionUtil.dp2px(context, 10.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position yields RecyclerView.NO_POSITION (-1), which takes the
        // general branch below.
        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = firstBottomSpacing;
            return;
        }

        outRect.top = 0;
        outRect.bottom = bottomSpacing;//各个子项的底部间距
        outRect.left = outRect.right = sideSpacing;
    }
}
