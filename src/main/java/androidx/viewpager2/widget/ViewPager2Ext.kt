package androidx.viewpager2.widget

import androidx.recyclerview.widget.RecyclerView

/** The list that holds the pager's pages. */
val ViewPager2.recyclerView: RecyclerView
    get() = mRecyclerView

/** Scrolls the pages by (dx, dy) pixels over [duration] ms. */
fun ViewPager2.smoothScrollBy(dx: Int, dy: Int, duration: Int) = recyclerView.smoothScrollBy(dx, dy, null, duration)
