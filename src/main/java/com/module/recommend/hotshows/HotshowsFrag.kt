/*
 * Shows short videos one per page in a vertical ViewPager2 and plays the selected page through the
 * shared default MediaPlayerController. Batches from the view model's hotShows LiveData reach the
 * adapter through HotShowsObserver, and pull-to-refresh and load-more go through RefreshHelper.
 * Each selected page goes through selectVideo, which asks the view model whether more viewing is
 * allowed; if so, playVideo plays it and preloads its neighbours, otherwise a limit dialog offers
 * a top-up screen. The nested listener classes share the fragment's state: currentPosition,
 * playingUrl and listChangedWhileMoving. List writes made while the pager moves reach the adapter
 * only once scrolling is idle.
 */
package com.module.recommend.hotshows

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.recyclerView
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.utils.DimensionUtil
import com.sollelix.android.common.utils.TextUtil
import com.sollelix.android.common.utils.CollectionUtils
import com.sollelix.android.common.utils.ImmersionUtil
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.common.view.RefreshHelper
import com.sollelix.android.common.view.dialog.widget.base.CommonDialog
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.mvvm.base.BaseFragment
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.base.ErrorEntity
import com.sollelix.android.statistics.EventTracker
import com.sollelix.android.eventbus.EventWrapper
import com.quamelio.media.controller.MediaPlayerController
import com.quamelio.media.render.ScreenRenderModule
import com.module.recommend.RecommendResources
import com.module.recommend.databinding.ModuleRecommendHotshowsFragBinding
import com.module.recommend.hotshows.entity.HotShowEntity
import org.greenrobot.eventbus.EventBus
import tv.danmaku.ijk.media.player.IMediaPlayer

class HotshowsFrag : BaseFragment<ModuleRecommendHotshowsFragBinding, HotshowsVM>() {

    /**
     * Built on first use and registered on the default controller in initView, so player events
     * for this screen arrive here.
     */
    private val playerCallback by lazy { PlayerCallback(this) }
    /**
     * The factory reads context!! and mViewBinding, so the first access must come after the
     * binding exists, as it does from initView on.
     */
    private val adapter by lazy(AdapterFactory(this@HotshowsFrag))
    private val refreshLoadMoreWrapper: RefreshHelper by lazy { RefreshHelper() }

    /**
     * Log tag used by PagerScrollListener.
     */
    private val tag = "HotshowsFrag"

    /**
     * Built once and reused; selectVideo replaces its confirm listener each time a page is
     * blocked, so confirming always refers to the latest blocked page.
     */
    private val playerLimitDialog by lazy(LimitDialogFactory(this@HotshowsFrag))

    // 当前播放的位置，避免重复播放
    private var currentPosition: Int = -1
    /**
     * Set true by initView and resumePlayback and false only by pausePlayback, so a pause
     * requested through pausePlayback survives the fragment's own pause/resume cycle.
     */
    private var isPlayerActive = false
    // the URL playing: views are counted under the URL that the limit checks
    private var playingUrl: String? = null

    /** New pages were written into the list while the pager moved: it is told when scrolling stops. */
    private var listChangedWhileMoving = false

    /**
     * Builds the limit dialog with a negative button; it needs a non-null context at the moment it
     * is first shown.
     */
    class LimitDialogFactory(private val target: HotshowsFrag) : Function0<CommonDialog> {
        override fun invoke(): CommonDialog {
            return CommonDialog.create(target.context)
                .setTitle(target.context!!.resources.getString(RecommendResources.string.hotshows_dialog_title))
                .setMessage(target.context!!.resources.getString(RecommendResources.string.hotshows_limit_message))
                .setConfirmText(target.context!!.resources.getString(RecommendResources.string.hotshows_limit_confirm))
                .setNegative()
                .build()
        }

    }

    /**
     * Reports each playback to the view model: onPrepared records a view with false and
     * onCompletion with true, both under playingUrl.
     */
    class PlayerCallback(private val target: HotshowsFrag) : MediaPlayerController.PlayerListener {

        override fun onBufferingUpdate(iMediaPlayer: IMediaPlayer?, i: Int) {}

        override fun onCompletion(iMediaPlayer: IMediaPlayer?) {
            // playingUrl is set by playVideo before startPlay, so the end is counted under the URL
            // that canWatchMore checked.
            target.viewModel.recordView(target.playingUrl, true)
            EventTracker.trackEvent(target.context, "recommd", "rec-video", "end")
        }

        override fun onError(iMediaPlayer: IMediaPlayer?, i: Int, i2: Int): Boolean {
            return false
        }

        override fun onInfo(iMediaPlayer: IMediaPlayer?, i: Int, i2: Int): Boolean {
            return false
        }

        override fun onPrepared(iMediaPlayer: IMediaPlayer?) {
            target.viewModel.recordView(target.playingUrl, false)
            EventTracker.trackEvent(target.context, "recommd", "rec-video", "begin")
        }

        override fun onSeekComplete(iMediaPlayer: IMediaPlayer?) {}

        override fun onVideoSizeChanged(iMediaPlayer: IMediaPlayer?, width: Int, height: Int, sarNum: Int, sarDen: Int) {
            // Passes the decoded video size to the adapter so the page layout can follow the
            // video's shape.
            target.adapter.updateLayoutSize(width, height)
        }
    }

    class HotShowsObserver(private val target: HotshowsFrag) {

        fun onChanged(t: List<HotShowEntity>?) {
            val isEmpty = CollectionUtils.isEmpty(t)
            // Read before the finish calls, so the branch below still knows whether this batch
            // answers a load-more request.
            val loadMoreState = target.refreshLoadMoreWrapper.state
            target.refreshLoadMoreWrapper.finishRefresh()
            target.refreshLoadMoreWrapper.finishLoadMore()
            // An empty or null batch switches no-more-data on and a non-empty one switches it off;
            // isAtLastPage depends on this flag.
            target.refreshLoadMoreWrapper.setNoMoreData(isEmpty)
            // 为空的时候，不要去清空已有列表
            if (!isEmpty) {
                // A load-more batch is appended; any other batch, from the first load or a
                // pull-down, replaces the list.
                if (loadMoreState == RefreshHelper.STATE_LOADING_MORE) {
                    // 上滑加载更多，停止滑动时才通知刷新列表
                    if (target.mViewBinding.viewpager2.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        target.adapter.addData(t)
                    } else {
                        // Written straight into the list with no notify, because a notify during a
                        // swipe would disturb the moving pager; PagerScrollListener sends one
                        // notifyDataSetChanged when scrolling stops.
                        target.adapter.dataList.addAll(t!!)
                        target.listChangedWhileMoving = true
                    }
                } else {
                    // After a replace, page 0 is selected. RefreshListener has already reset
                    // currentPosition to -1, so page 0 starts again even if it was playing before
                    // the refresh.
                    if (target.mViewBinding.viewpager2.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 刚刚进来，下拉刷新走这里
                        target.adapter.setDataList(t)
                    } else {
                        target.adapter.dataList.clear()
                        target.adapter.dataList.addAll(t!!)
                        target.listChangedWhileMoving = true
                    }
                    // 每次刷新都从第一条开始播放
                    target.selectVideo(0)
                }
            }
        }

    }

    class RefreshListener(private val target: HotshowsFrag) : RefreshHelper.OnRefreshListener {

        override fun onRefresh() {
            // 下拉刷新，重置播放的位置
            target.currentPosition = -1
            // The new batch comes back through hotShows to HotShowsObserver while the helper is
            // not in the loading-more state.
            target.viewModel.refreshHotShows()
        }

    }

    /**
     * Runs the action only when the top-up screen returns RESULT_OK; cancel or any other result
     * drops it.
     */
    class TopupResultCallback(private val action: () -> Unit) : BaseActivity.ActivityResultCallback {

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
                action.invoke()
            }
        }
    }

    class LoadMoreListener(private val target: HotshowsFrag) : RefreshHelper.OnLoadMoreListener {

        override fun onLoadMore() {
            // The result comes back through hotShows while the helper is in STATE_LOADING_MORE, so
            // HotShowsObserver appends it.
            target.viewModel.loadNextPage()
        }

    }

    /**
     * Maps error codes to feedback. User or save failures show a dialog whose button opens the
     * top-up screen with isVipTopup false. Send or message failures show a dialog that opens it
     * with true. A fetch failure shows a fixed toast, and any other code shows error.message as a
     * toast.
     */
    class ErrorObserver(private val target: HotshowsFrag) {

        fun onChanged(error: ErrorEntity) {
            val code = error.code
            if (code == HotshowsVM.errorCodeUserFailed || code == HotshowsVM.errorCodeSaveFailed) {
                CommonDialog.create(target.context)
                    .setTitle(target.getStringOrEmpty(RecommendResources.string.hotshows_dialog_title))
                    .setMessage(target.getStringOrEmpty(RecommendResources.string.hotshows_user_failed))
                    .build()
                    .setPositive(target.getStringOrEmpty(RecommendResources.string.hotshows_error_confirm), ErrorConfirmListener(target))
                    .show()
            } else if (code == HotshowsVM.errorCodeSendFailed || code == HotshowsVM.errorCodeMessageFailed) {
                CommonDialog.create(target.context)
                    .setTitle(target.getStringOrEmpty(RecommendResources.string.hotshows_dialog_title))
                    .setMessage(target.getStringOrEmpty(RecommendResources.string.hotshows_send_failed))
                    .build()
                    .setPositive(target.getStringOrEmpty(RecommendResources.string.hotshows_error_confirm), ErrorRetryListener(target))
                    .show()
            } else {
                if (code == HotshowsVM.errorCodeFetchFailed) {
                    ToastUtils.show(target.context, target.getStringOrEmpty(RecommendResources.string.hotshows_fetch_failed), 0)
                } else {
                    ToastUtils.show(target.context, error.message, 0)
                }
            }
        }

    }

    /**
     * Keeps the URL and position that were blocked. After a successful top-up it closes the limit
     * dialog and calls playVideo directly, skipping canWatchMore.
     */
    class LimitConfirmListener(private val target: HotshowsFrag, private val url: String, private val position: Int) : CommonDialog.OnConfirmListener {

        override fun onConfirm() {
            target.openTopup(true) {
                target.playerLimitDialog.dismiss()
                target.playVideo(url, position)
            }
        }

    }

    class ErrorRetryListener(private val target: HotshowsFrag) : CommonDialog.OnConfirmListener {

        override fun onConfirm() {
            target.openTopup(true) {}
        }

    }

    class ErrorConfirmListener(private val target: HotshowsFrag) : CommonDialog.OnConfirmListener {

        override fun onConfirm() {
            target.openTopup(false) {}
        }

    }

    class PagerScrollListener(private val target: HotshowsFrag) : RecyclerView.OnScrollListener() {

        // 开始拖动时是否已在最后一页且没有更多数据
        private var needVipWhenIdle = false

        /**
         * Idle sends any deferred list change and resumes the adapter. A drag pauses rendering and
         * remembers whether the drag began on the final page with no more data.
         */
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            Logger.log(target.tag, "onScrollStateChanged: $newState")
            // 滑动停止
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (target.listChangedWhileMoving) {
                    target.listChangedWhileMoving = false
                    // One full notify covers every batch that was written while the pager moved.
                    target.adapter.notifyDataSetChanged()
                }
                target.adapter.resume()
                // 在最后一个且没有更多数据时，继续滑动则弹窗提示
                if (needVipWhenIdle && target.isAtLastPage()) {
                    target.showNoMoreDialog()
                    // Cleared so that a later idle without a new drag does not show the dialog
                    // again.
                    needVipWhenIdle = false
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // 手指拖着页面
                MediaPlayerController.getDefaultInstance().pauseRendering()
                needVipWhenIdle = target.isAtLastPage()
            }
        }

    }

    class AdapterFactory(private val target: HotshowsFrag) : Function0<HotShowsAdapter> {

        override fun invoke(): HotShowsAdapter {
            // Uses context!! and the pager binding, so the adapter cannot be built before the view
            // exists.
            return HotShowsAdapter(target.context!!, GuidelinePresenter(target.context!!, target.mViewBinding.viewpager2))
        }

    }

    class PageChangeCallback(private val target: HotshowsFrag) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Every page change goes through selectVideo, which skips the page if it is already
            // current.
            target.selectVideo(position)
        }

    }

    object NoMoreConfirmListener : CommonDialog.OnConfirmListener {

        override fun onConfirm() {
            // Posts a fixed EventWrapper on the default EventBus when the user confirms the
            // no-more dialog.
            EventBus.getDefault().post(EventWrapper(36868, 0, 0))
        }

    }

    override fun initView() {
        super.initView()

        // Starts active so that the first onResume resumes playback.
        isPlayerActive = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 沉浸式状态栏时，返回按钮顶部留出状态栏的高度
            if (ImmersionUtil.isImmersive(context)) {
                // The status bar height is added to the existing top padding. For example, a 72 px
                // bar with 30 px padding gives 102 px.
                val height = DimensionUtil.getStatusBarHeight(mViewBinding.backButton.context)
                mViewBinding.backButton.setPadding(mViewBinding.backButton.paddingLeft,
                    height + mViewBinding.backButton.paddingTop,
                    mViewBinding.backButton.paddingRight,
                    mViewBinding.backButton.paddingBottom)
            }
        }

        // The controller is a shared default instance, so this listener replaces whatever listener
        // was set on it before.
        MediaPlayerController.getDefaultInstance().setPlayerListener(playerCallback)
        MediaPlayerController.getDefaultInstance().setScaleType(ScreenRenderModule.ScaleType.CENTER_CROP)

        // Keeps up to three pages on each side of the current one laid out.
        mViewBinding.viewpager2.setOffscreenPageLimit(3)
        mViewBinding.viewpager2.adapter = adapter
        mViewBinding.viewpager2.registerOnPageChangeCallback(PageChangeCallback(this@HotshowsFrag))

        // 监听滚动：停止时恢复播放，拖动时暂停渲染
        mViewBinding.viewpager2.recyclerView.addOnScrollListener(PagerScrollListener(this@HotshowsFrag))
        (mViewBinding.viewpager2.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The observers are method references on new instances, each bound to this fragment.
        observe(viewModel.hotShows, HotShowsObserver(this@HotshowsFrag)::onChanged)
        observe(viewModel.errorLiveData, ErrorObserver(this@HotshowsFrag)::onChanged)

        refreshLoadMoreWrapper.init(context, mViewBinding.refreshLayout)
        mViewBinding.refreshLayout.setProgressViewEndTarget(true, DimensionUtil.dp2px(context, 120f))
        // 下拉刷新监听
        refreshLoadMoreWrapper.setOnRefreshListener(RefreshListener(this@HotshowsFrag))
        // rv的上拉加载、下拉刷新创建
        refreshLoadMoreWrapper.attachRecyclerView(mViewBinding.viewpager2.recyclerView, null)
        // 上拉加载更多事件
        refreshLoadMoreWrapper.setOnLoadMoreListener(LoadMoreListener(this@HotshowsFrag))
        // Starts flagged as having no more data; the first non-empty batch clears the flag in
        // HotShowsObserver.
        refreshLoadMoreWrapper.setNoMoreData(true)
        // 进来后，加载数据
        refreshLoadMoreWrapper.autoRefresh()

        mViewBinding.backButton.setOnClickListener { activity?.finish() }

        TextUtil.applyStyle(mViewBinding.btnChat, RecommendResources.color.hotshows_chat_button, 25, 15)
        // Opens a chat about the entity at the adapter's playing position; does nothing when there
        // is no entity there.
        mViewBinding.btnChat.setOnClickListener {
            adapter.getEntity(adapter.getPlayingPosition())?.let {
                viewModel.startChat(it)
            }
        }

        // 进入推荐列表界面
        EventTracker.trackEvent(context, "recommd", "rec-video", "enter")
    }

    /**
     * Plays the page at position when viewing is allowed; otherwise marks the page for retry on
     * tap and shows the limit dialog. Positions with no entity are ignored.
     */
    private fun selectVideo(position: Int) {
        // 视频对象为空，中断
        adapter.getEntity(position) ?: return
        // 如果已经播放，则不再播放
        if (currentPosition == position) return
        // Set before the allowance check, so a blocked page is not retried on a repeat selection
        // of the same position. The tap handler clears it to -1 first to force a new check.
        currentPosition = position
        val bucketUrl = DispatcherUrls.resolveDownloadUrl(adapter.getEntity(position)!!.video_url)
        // 判断是否可以观看
        if (viewModel.canWatchMore(bucketUrl)) {
            playVideo(bucketUrl, position)
        } else {
            // 点击条目时重新尝试播放
            adapter.setItemClick(position, View.OnClickListener {
                currentPosition = -1
                selectVideo(position)
            })
            // 弹窗提示用户充值
            playerLimitDialog.setConfirmListener(LimitConfirmListener(this@HotshowsFrag, bucketUrl, position)).show()
        }
    }

    /**
     * Sets playingUrl and the adapter's playing position before starting, so the prepare and
     * completion callbacks count under this URL.
     */
    private fun playVideo(bucketUrl: String, position: Int) {
        playingUrl = bucketUrl
        adapter.setPlayingPosition(position)
        // 预加载
        MediaPlayerController.getDefaultInstance().preload(collectUrls(position))
        MediaPlayerController.getDefaultInstance().startPlay(bucketUrl, true, false)
    }

    /**
     * Lists URLs in the order current, previous, next. With 3 items, position 0 gives [url0, url1]
     * and position 2 gives [url2, url1].
     */
    private fun collectUrls(position: Int): ArrayList<String> {
        val urls = ArrayList<String>()

        // 当前的视频
        if (adapter.getEntity(position) != null) {
            urls.add(DispatcherUrls.resolveDownloadUrl(adapter.getEntity(position)!!.video_url))
        }
        // 上一个视频
        if (position > 0) {
            urls.add(DispatcherUrls.resolveDownloadUrl(adapter.getEntity(position - 1)!!.video_url))
        }

        // 下一个视频
        if ((position + 1) < adapter.itemCount) {
            urls.add(DispatcherUrls.resolveDownloadUrl(adapter.getEntity(position + 1)!!.video_url))
        }

        return urls
    }

    private fun getStringOrEmpty(resId: Int): String {
        // Returns the empty string when the fragment has no context, so dialogs and toasts built
        // after detaching get blank text instead of a crash.
        return context?.resources?.getString(resId) ?: ""
    }

    /**
     * Sends watch counts first, then stops the player and releases the "default" instance, then
     * releases the adapter's player.
     */
    override fun onDestroy() {
        viewModel.reportWatchCount()
        MediaPlayerController.getDefaultInstance().stop()
        MediaPlayerController.release("default")
        adapter.releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Pauses without clearing the flag, so onResume resumes playback.
        if (isPlayerActive) {
            MediaPlayerController.getDefaultInstance().pause()
        }

        // Runs on every pause, whatever isPlayerActive says.
        adapter.releasePlayer()
        adapter.replay()
    }

    /**
     * Called from outside the fragment; clearing the flag stops onResume from restarting playback.
     */
    fun pausePlayback() {
        isPlayerActive = false
        MediaPlayerController.getDefaultInstance().pause()
    }

    override fun onResume() {
        super.onResume()
        if (isPlayerActive) {
            resumePlayback()
        }
    }

    /**
     * Sets the flag again but resumes only if the adapter reports no manual pause by the user.
     */
    fun resumePlayback() {
        isPlayerActive = true
        if (adapter.isManualPause()) {
            // 手动暂停，不恢复
        } else {
            MediaPlayerController.getDefaultInstance().resume()
            adapter.resume()
        }
    }

    // 已经是最后一条且没有更多数据时的提示
    private fun showNoMoreDialog() {
        CommonDialog.create(context)
            .setTitle(getStringOrEmpty(RecommendResources.string.hotshows_dialog_title))
            .setMessage(getStringOrEmpty(RecommendResources.string.hotshows_no_more_message))
            .setPositive(getStringOrEmpty(RecommendResources.string.hotshows_no_more_confirm), NoMoreConfirmListener)
            .setCancelText(getStringOrEmpty(RecommendResources.string.hotshows_no_more_cancel))
            .show()
    }

    // 打开充值页面，充值成功后执行回调
    private fun openTopup(isVipTopup: Boolean, onSuccess: () -> Unit) {
        val intent = Intent()
        // Targets the top-up activity by class name within this app's package. The isVipTopup flag
        // and formType 17 go along as extras.
        intent.setClassName(context!!.packageName, "com.module.user.topup.TopupActivity")
        intent.putExtra("isVipTopup", isVipTopup)
        intent.putExtra("formType", 17)
        // The onSuccess action runs only through TopupResultCallback, after a RESULT_OK result.
        startForResult(intent, TopupResultCallback(onSuccess))
    }

    override fun getLayoutId(): Int {
        return RecommendResources.layout.module_recommend_hotshows_frag
    }

    private fun isAtLastPage(): Boolean {
        // True only on the final item once no more data is flagged. For example, currentItem 4 of
        // 5 items with the flag set gives true.
        return mViewBinding.viewpager2.currentItem == adapter.itemCount - 1
                && refreshLoadMoreWrapper.isNoMoreData()
    }
}
