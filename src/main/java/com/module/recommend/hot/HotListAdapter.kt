/*
 * Binds a mixed list of hot items to a RecyclerView: anchor cards, one banner carousel row and
 * title rows, laid out in a grid where each anchor takes one column. setBannerItem keeps the
 * banner row at position 0. When a grid list stops scrolling, the range of visible positions goes
 * to the ContentScrollListener. The fragment supplies the context for avatar loading.
 */
package com.module.recommend.hot

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.DimensionUtil
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.common.view.Banner
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.entity.HotListItem
import com.module.recommend.RecommendResources
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoaderInterface

/**
 * 热门列表
 */

class HotListAdapter(private val fragment: Fragment, datas: List<HotListItem>,
                     private val onBannerListener: OnBannerListener) : BaseMultiItemQuickAdapter<HotListItem, BaseViewHolder>(datas) {
    private var tag = "HotListAdapter"
    /**
     * Holds the most recently bound banner view; convert reassigns it whenever the banner row
     * binds.
     */
    private var banner: Banner? = null
    /**
     * Read at every scroll stop, so it may be set before or after the adapter is attached.
     */
    private var contentScrollListener: ContentScrollListener? = null

    /**
     * Maps each view type to its layout; 1003 is the title row, which binds no data.
     */
    init {
        addItemType(HotListItem.TYPE_ANCHOR, RecommendResources.layout.item_hot_anchor)
        addItemType(HotListItem.TYPE_BANNER, RecommendResources.layout.item_hot_banner)
        addItemType(1003, RecommendResources.layout.item_hot_title)
    }

    override fun convert(holder: BaseViewHolder, item: HotListItem) {
        when (holder.itemViewType) {
            // 主播
            HotListItem.TYPE_ANCHOR -> {
                holder.setText(RecommendResources.id.tv_nick_name, item.recommendAnchorEntity.nick_name)
                val headIconView = holder.getView<View>(RecommendResources.id.iv_head_icon) as ImageView
                // The avatar becomes a download url and loads at 800x800, with the default avatar
                // as its placeholder.
                val iconUrl = DispatcherUrls.resolveDownloadUrl(item.recommendAnchorEntity.avatar)
                AppContextHolder.getImageLoader().loadSizedImage(fragment.context, iconUrl, headIconView, 800, 800, RecommendResources.drawable.default_avatar)
                holder.getView<View>(RecommendResources.id.tv_distance)

                if (!StringUtils.isEmpty(item.recommendAnchorEntity.distance)) {
                    holder.setText(RecommendResources.id.tv_distance, item.recommendAnchorEntity.distance)
                }
                // Both the status icon and its label follow isOnline().
                holder.setImageResource(RecommendResources.id.iv_online_status,
                        if (item.recommendAnchorEntity.isOnline())
                            RecommendResources.drawable.ic_online
                        else RecommendResources.drawable.ic_offline)
                holder.setText(RecommendResources.id.tv_online_status,
                        if (item.recommendAnchorEntity.isOnline()) AppContextHolder.getContext().getString(RecommendResources.string.online)
                        else AppContextHolder.getContext().getString(RecommendResources.string.offline))
            }
            // 轮播图
            HotListItem.TYPE_BANNER -> {
                banner = holder.getView<View>(RecommendResources.id.banner) as Banner
                val layoutParams = banner?.layoutParams
                var bannerHeight = 0
                val width = DimensionUtil.getScreenWidth(mContext) - DimensionUtil.dp2px(mContext, 20f)
                // Example: on a 1080 px screen at density 3 the width is 1020 and the height is
                // 1020 * 120 / 352 = 347 in integer math; an empty banner list leaves the height
                // at 0, collapsing the row.
                if (item.bannerList.isNotEmpty()) {
                    // 宽高比 352:120
                    bannerHeight = (width * 120 / 352 + 0.5f).toInt()
                }
                layoutParams?.height = bannerHeight
                banner?.setLayoutParams(layoutParams)
                // The cast lets BannerImageLoader serve as the generic loader Banner expects; the
                // chain sets images, default style and settings and the click listener, and start
                // begins the carousel.
                banner!!.setImages(item.bannerList).setImageLoader(BannerImageLoader() as ImageLoaderInterface<View>).applyDefaultStyle().applyDefaultSettings().setOnBannerListener(onBannerListener).start()
            }
            // 标题
            1003 -> {

            }
        }
    }

    /** Puts the banner row first: it replaces the banner row there, or goes before the anchors. */
    fun setBannerItem(item: HotListItem) {
        // Checking the first row's type makes repeated calls replace the banner rather than stack
        // new ones, and each notify call matches the change made to data.
        if (data.isNotEmpty() && data[0].itemType == HotListItem.TYPE_BANNER) {
            data[0] = item
            notifyItemChanged(0)
        } else {
            data.add(0, item)
            notifyItemInserted(0)
        }
    }

    fun setContentScrollListener(listener: ContentScrollListener) {
        contentScrollListener = listener
    }

    /** Anchors take one column of the grid, the banner and title rows its whole width; a settled list reports the
     * rows in view to the content scroll listener. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With any other layout manager neither the span lookup nor the scroll listener is
        // installed, so onExpose never fires.
        val manager = recyclerView.layoutManager as? GridLayoutManager ?: return
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: with spanCount 2, anchors sit in pairs while banner and title rows span the
            // full width.
            override fun getSpanSize(position: Int): Int =
                if (getItemViewType(position) == HotListItem.TYPE_ANCHOR) 1 else manager.spanCount
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                // Only the idle state reports, so a fling gives one report at its end; positions
                // index data directly, banner row included, and may be RecyclerView.NO_POSITION
                // when nothing is laid out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    contentScrollListener?.onExpose(data, manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
                }
            }
        })
    }

    /**
     * Being a fun interface, it can be passed to setContentScrollListener as a Kotlin lambda.
     */
    fun interface ContentScrollListener {
        fun onExpose(data: MutableList<HotListItem>, first: Int, last: Int)
    }
}
