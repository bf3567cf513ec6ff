/*
 * Shows a list of HotShowEntity rows and plays video through one shared RenderSurfaceView. The
 * bind of a playing row moves that surface out of any other row and into its own fl_player frame.
 * A status for each position (idle, playing or loading) decides on each bind whether a row shows
 * only its cover, its cover with a play icon, or the surface with the cover kept until the first
 * frame. setItemClick, setPlayingPosition and resume set these statuses, and all playback goes
 * through the default MediaPlayerController instance. Covers are scaled with a matrix to suit the
 * player's scale type, and the loading spinner appears after a delay but hides at once.
 */
package com.module.recommend.hotshows

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.SparseIntArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.sollelix.android.common.adapter.AbsRecyclerAdapter
import com.sollelix.android.common.adapter.RecyclerItemViewHolder
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.DimensionUtil
import com.sollelix.android.imageloader.ImageLoadListener
import com.sollelix.android.protocols.base.DispatcherUrls
import com.quamelio.media.controller.MediaPlayerController
import com.quamelio.media.render.RenderSurfaceView
import com.quamelio.media.render.ScreenRenderModule
import com.module.recommend.RecommendResources
import com.module.recommend.hotshows.entity.HotShowEntity

class HotShowsAdapter constructor(ctx: Context, private val guideLineHelper: GuidelinePresenter) : AbsRecyclerAdapter<Any?>(ctx) {

    /**
     * One surface serves the whole adapter. A View has only one parent, so the playing bind
     * removes it from its previous row before adding it. Its SurfaceHolder callback is attached
     * the first time it is used.
     */
    private val mSurfaceView: RenderSurfaceView by lazy {
        val surfaceView = RenderSurfaceView(context)
        surfaceView.holder.addCallback(surfaceHolderCallback)
        surfaceView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        return@lazy surfaceView
    }

    private val stateIdle = 0
    private val statePlaying = 1
    private val stateLoading = 2
    /**
     * SparseIntArray.get returns 0 for an absent key, so every position that was never set reads
     * as stateIdle. Position 0 starts as playing, so the first row attaches the surface on its
     * first bind.
     */
    private val playerStatus: SparseIntArray by lazy {
        val sparseIntArray = SparseIntArray()
        sparseIntArray.put(0, statePlaying)
        return@lazy sparseIntArray
    }

    /**
     * These hold the surface size last applied by updateLayoutSize, not the video's own size. They
     * let updateLayoutSize skip the layout change when the computed size has not changed.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var clickListener: View.OnClickListener? = null

    private val surfaceHolderCallback: SurfaceHolderCallback by lazy {
        return@lazy SurfaceHolderCallback()
    }

    private var manualPause = false
    /**
     * Set true once resume has rebound the playing rows, and set false by setPlayingPosition and
     * releasePlayer. It tells resume whether to just resume rendering or to mark the row playing
     * and rebind it.
     */
    private var rendering = false
    private var renderCallback: ScreenRenderModule.RenderListener? = null
    /**
     * -1 means no row has been chosen yet, and setPlayingPosition ignores a repeat of the current
     * value.
     */
    private var playingPosition = -1

    init {
        setHasStableIds(true)
    }

    private val TAG = "HotShowsAdapter"

    override fun getItemLayoutId(t: Any?): Int {
        return RecommendResources.layout.module_recommend_hotshows_item
    }

    /**
     * The ids are positions, so with stable ids an item's id changes when items are inserted or
     * removed before it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindItem(holder: RecyclerItemViewHolder?, t: Any?, position: Int) {
        val hotData = t as HotShowEntity
        /** show guide line */
        guideLineHelper.showGuideline(holder)
        holder?.setVisible(RecommendResources.id.iv_play, false)
        val playerLayout = holder?.getView<FrameLayout>(RecommendResources.id.fl_player)
        // A listener installed by setItemClick takes precedence. Without one, a tap toggles the
        // shared player: pausing shows the play icon, and resuming marks the row playing and hides
        // the icon and the cover.
        playerLayout?.setOnClickListener { v ->
            val clickListener = clickListener
            if (clickListener != null) {
                clickListener.onClick(v)
            } else {
                val controllerManager = MediaPlayerController.getDefaultInstance()
                if (controllerManager.isPlaying) {
                    setManualPause(true)
                    MediaPlayerController.getDefaultInstance().pause()
                    holder?.setVisible(RecommendResources.id.iv_play, true)
                } else {
                    setManualPause(false)
                    playerStatus.put(position, statePlaying)
                    MediaPlayerController.getDefaultInstance().resume()
                    MediaPlayerController.getDefaultInstance().resumeRendering()
                    holder?.setVisible(RecommendResources.id.iv_play, false)
                    holder?.setVisible(RecommendResources.id.iv_cover, false)
                }
            }
        }
        val cover = DispatcherUrls.resolveDownloadUrl(hotData.video_cover)
        val renderStatus = playerStatus[position]
        /** this view show cover first */
        val coverView = holder?.getView<ImageView>(RecommendResources.id.iv_cover)
        // Loading rows show the cover plus the play icon, and idle rows show only the cover.
        // Neither branch touches the surface or the render listener.
        if (renderStatus == stateLoading) {
            setLoadingVisible(holder, false)
            holder?.setVisible(RecommendResources.id.iv_play, true)
            holder?.setVisible(RecommendResources.id.iv_cover, true)
            AppContextHolder.getImageLoader().loadBitmap(context, cover, ImageLoadCallback().also {
                it.setOnBitmapLoaded { bitmap ->
                    applyCoverScale(coverView, bitmap)
                }
            })

        } else if (renderStatus == stateIdle) {
            setLoadingVisible(holder, false)
            holder?.setVisible(RecommendResources.id.iv_cover, true)
            AppContextHolder.getImageLoader().loadBitmap(context, cover, ImageLoadCallback().also {
                it.setOnBitmapLoaded { bitmap ->
                    applyCoverScale(coverView, bitmap)
                }
            })
        } else if (renderStatus == statePlaying) {
            holder?.setVisible(RecommendResources.id.iv_cover, true)
            val parentView = mSurfaceView.parent

            var needAddView = true
            if (parentView != null) {
                if (parentView == playerLayout) {
                    needAddView = false
                } else {
                    // The surface is always added at index 0 of a player frame, so removing index
                    // 0 detaches it from the row it was in.
                    val layout = parentView as ViewGroup
                    layout.removeViewAt(0)
                }
            }
            // The render listener sets this flag, which tells the cover callback whether the first
            // frame has already arrived. Either of the two may finish first.
            var firstFrameDrawed = false
            val callback = object : ScreenRenderModule.RenderListener {
                override fun onRenderReady() {
                    firstFrameDrawed = true
                    setLoadingVisible(holder, false)
                    holder?.setVisible(RecommendResources.id.iv_cover, false)
                }
            }
            renderCallback = callback
            // This replaces any listener from an earlier playing bind, so only the most recently
            // bound playing row reacts to the first frame.
            MediaPlayerController.getDefaultInstance().setRenderListener(callback)
            AppContextHolder.getImageLoader().loadBitmap(context, cover, ImageLoadCallback().also {
                it.setOnBitmapLoaded { bitmap ->
                    if (bitmap == null) {
                        holder?.setVisible(RecommendResources.id.iv_cover, false)
                        return@setOnBitmapLoaded
                    }
                    applyCoverScale(coverView, bitmap)
                    // If the video frame came first, the cover is hidden now. Otherwise the
                    // spinner is scheduled and the cover is handed to the player to show until the
                    // first frame.
                    if (firstFrameDrawed) {
                        holder?.setVisible(RecommendResources.id.iv_cover, false)
                    } else {
                        setLoadingVisible(holder, true)
                        /** pass the cover bitmap to the player */
                        MediaPlayerController.getDefaultInstance().setOverlayBitmap(bitmap)
                    }
                }
            })
            /**
             * add surfaceview to the layout
             */
            if (needAddView) playerLayout?.addView(mSurfaceView, 0)
            MediaPlayerController.getDefaultInstance().resumeRendering()
        }
    }

    fun setManualPause(pause: Boolean) {
        manualPause = pause
    }

    fun isManualPause(): Boolean {
        return manualPause
    }

    fun getPlayingPosition(): Int {
        return playingPosition
    }

    fun getEntity(position: Int): HotShowEntity? {
        return dataList.getOrNull(position) as HotShowEntity?
    }

    fun setItemClick(position: Int, clickListener: View.OnClickListener?) {
        // This rebinds the row as loading and sends taps on its player frame to clickListener. A
        // repeat call for a row that is already loading does nothing, so the earlier listener
        // stays in place.
        if (playerStatus[position] != stateLoading) {
            playerStatus.put(position, stateLoading)
            this.clickListener = clickListener
            notifyItemChanged(position)
        }
    }

    fun setPlayingPosition(position: Int) {
        // The previous row is marked idle but not rebound. The render listener, the tap override
        // and the rendering flag are all dropped, so the next resume rebinds the new row.
        val old = playingPosition
        if (old == position) return
        playingPosition = position
        if (old >= 0) {
            playerStatus.put(old, stateIdle)
        }
        //clear the render callback (on the shared player too) and the retry of a blocked row
        renderCallback = null
        MediaPlayerController.getDefaultInstance().setRenderListener(null)
        clickListener = null
        rendering = false
    }


    /**
     * The first call after a position change marks the row playing and rebinds it with its
     * neighbours. For example, playingPosition 5 rebinds rows 4 to 6, and 0 rebinds rows 0 to 2.
     * Later calls only resume rendering on the player.
     */
    fun resume() {
        manualPause = false
        if (rendering) {
            MediaPlayerController.getDefaultInstance().resumeRendering()
        } else {
            playerStatus.put(playingPosition, statePlaying)
            notifyItemRangeChanged(if (playingPosition > 0) playingPosition - 1 else playingPosition, 3)
            rendering = true
        }
    }

    fun replay() {
        // This marks the current row loading with no tap override, so taps fall back to toggling
        // play and pause.
        setItemClick(playingPosition, null)
    }

    fun releasePlayer() {
        mSurfaceView.release()
        mSurfaceView.holder.setKeepScreenOn(false)
        rendering = false
    }

    /**
     * Fits the surface inside its parent with the video's aspect ratio and centres it; it does
     * nothing while the player reports that it is rendering. Landscape video fills the width, so
     * 1920x1080 in a 1080-wide parent gives 1080x607. Any other video fills the height, using the
     * screen height minus 60dp if the parent has no height yet.
     */
    fun updateLayoutSize(videoWidth: Int, videoHeight: Int) {
        if (MediaPlayerController.getDefaultInstance().isRendering) return
        val parent = mSurfaceView.parent
        var totalWidth = 0
        var totalHeight = 0
        if (parent != null) {
            totalWidth = (mSurfaceView.parent as View).width
            totalHeight = (mSurfaceView.parent as View).height
        }
        var surfaceWidth = 0
        var surfaceHeight = 0
        if (videoWidth > videoHeight) {
            surfaceWidth = if (totalWidth > 0) totalWidth else DimensionUtil.getScreenWidth(context)
            surfaceHeight = (surfaceWidth * (videoHeight * 1f / videoWidth)).toInt()
        } else {
            surfaceHeight = if (totalHeight > 0) totalHeight else DimensionUtil.getScreenHeight(context) - DimensionUtil.dp2px(context, 60f)
            surfaceWidth = (surfaceHeight * (videoWidth * 1f / videoHeight)).toInt()
        }
        if (this.videoHeight == surfaceHeight && this.videoWidth == surfaceWidth) return
        this.videoHeight = surfaceHeight
        this.videoWidth = surfaceWidth
        val surfaceParams = mSurfaceView.layoutParams as FrameLayout.LayoutParams
        surfaceParams.width = surfaceWidth
        surfaceParams.height = surfaceHeight
        surfaceParams.gravity = Gravity.CENTER
        mSurfaceView.layoutParams = surfaceParams
    }

    /**
     * Turns the image loader's callbacks into one lambda, which gets the bitmap on success and
     * null on failure. Cancel and start events are ignored.
     */
    class ImageLoadCallback : ImageLoadListener {
        private var onBitmapLoaded: ((Bitmap?) -> Unit)? = null
        override fun onLoadingCancelled(s: String?) {

        }

        override fun onLoadingStarted(s: String?) {

        }

        override fun onLoadingComplete(s: String?, view: View?, bitmap: Bitmap?) {
            onBitmapLoaded?.invoke(bitmap)
        }

        override fun onLoadingFailed(s: String?, view: View?, s1: String?) {
            onBitmapLoaded?.invoke(null)
        }

        fun setOnBitmapLoaded(listener: (Bitmap?) -> Unit) {
            onBitmapLoaded = listener
        }
    }

    /**
     * Kept as the loading view's tag, so every call for that row reuses one instance and
     * removeCallbacks can cancel a pending change.
     */
    private class VisibleRunnable(private val view: View?) : Runnable {
        private var visible = false

        fun setVisible(visible: Boolean) {
            this.visible = visible
        }

        override fun run() {
            view?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /**
         * Showing waits 500 ms, while hiding is posted at once. Each call first cancels the
         * pending one, so a hide within 500 ms of a show keeps the spinner from appearing.
         */
        private fun setLoadingVisible(holder: RecyclerItemViewHolder?, visible: Boolean) {
            val loadingView = holder?.getView<View>(RecommendResources.id.loading_view)
            val playerLayout = holder?.itemView
            var runnable = loadingView?.tag
            if (runnable == null) {
                runnable = VisibleRunnable(loadingView).also { loadingView?.tag = it }
            }
            runnable as VisibleRunnable
            runnable.setVisible(visible)
            if (visible) {
                playerLayout?.removeCallbacks(runnable)
                playerLayout?.postDelayed(runnable, 500)
            } else {
                playerLayout?.removeCallbacks(runnable)
                playerLayout?.post(runnable)
            }
        }

        /**
         * Does nothing until the view has a size, so a bitmap that arrives before layout is never
         * set. If the player's scale type is not CENTER_INSIDE and the bitmap is at least as tall
         * as wide, the image is scaled uniformly to cover the view and centred. For example,
         * 720x1280 in a 1080x1080 view scales by 1.5 to 1080x1920 and shifts up by 420. Otherwise
         * it is scaled uniformly to the view's width.
         */
        private fun applyCoverScale(view: ImageView?, bitmap: Bitmap?) {
            if (view == null) return
            val outWidth = view.width
            val outHeight = view.height
            if (outWidth > 0 && outHeight > 0) {
                view.setImageBitmap(bitmap)
                if (bitmap == null) return
                val bWidth = bitmap.width.toFloat()
                val bHeight = bitmap.height.toFloat()
                val imageMatrix = Matrix()
                val manager = MediaPlayerController.getDefaultInstance()
                val scaleX: Float
                val scaleY: Float
                val translateX: Float
                val translateY: Float
                // integer division: only bitmaps at least as tall as wide are cropped to fill
                if (manager.scaleType != ScreenRenderModule.ScaleType.CENTER_INSIDE && bitmap.height / bitmap.width > 0) {
                    // Each pair of scales comes to one factor: outWidth/bWidth here and
                    // outHeight/bHeight below. The branch picks the larger factor, so the view is
                    // covered.
                    if (bWidth / bHeight < outWidth / outHeight.toFloat()) {
                        scaleX = outWidth / bWidth
                        scaleY = bHeight / bWidth * outWidth / bHeight
                        imageMatrix.postScale(scaleX, scaleY)
                    } else {
                        scaleY = outHeight / bHeight
                        scaleX = bWidth / bHeight * outHeight / bWidth
                        imageMatrix.postScale(scaleX, scaleY)
                    }
                } else {
                    scaleX = outWidth / bWidth
                    scaleY = bHeight / bWidth * outWidth / bHeight
                    imageMatrix.postScale(scaleX, scaleY)
                }
                // Centres the scaled image; a negative offset crops the same amount from both
                // sides.
                translateX = (outWidth - bitmap.width * scaleX) / 2
                translateY = (outHeight - bitmap.height * scaleY) / 2
                imageMatrix.postTranslate(translateX, translateY)
                view.imageMatrix = imageMatrix
            }
        }
    }
}
