/*
 * Shows nearby users as items on a radar view. A lazy first load or a tap on the action text
 * restarts the scan: the scan view is shown, the radar group is cleared and the presenter is asked
 * to retry. The presenter answers through onNearbyListLoaded, which sorts users by distance and
 * hands them to the radar group. The radarReady flag is shared between loading and visibility
 * changes, so scanning is only toggled once the group reports its data loaded.
 */
package com.module.recommend.nearby

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.RadarScanView
import com.sollelix.android.common.view.nearby.RadarViewGroup
import com.sollelix.android.common.view.nearby.RadarItem
import com.sollelix.android.common.view.nearby.RadarItemUtils
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.delegate.BaseLazyFragment
import com.sollelix.android.eventbus.EventWrapper
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.protocols.base.DispatcherUrls
import com.module.recommend.R
import com.module.recommend.nearby.entity.NearbyListEntity

class NearbyFragment :
    BaseLazyFragment(),
    NearbyContract.NearbyListCallback {

    /**
     * Set only through attachPresenter; while it is null, restartRadarScan just resets the views
     * and requests nothing.
     */
    private var presenter: NearbyContract.RetryCallback? = null
    /**
     * Stays false from each setData call until its LoadListener fires, so onVisible and
     * onInvisible do nothing on a group that is still empty or loading.
     */
    private var radarReady = false

    override fun attachPresenter(callback: Any?) {
        presenter = callback as NearbyContract.RetryCallback?
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_nearby;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NearbyPresenter(this)
        loadAvatar()

        view.findViewById<TextView>(R.id.tv_nearby_action)?.setOnClickListener { restartRadarScan() }
        view.findViewById<RadarViewGroup>(R.id.radar_view_group)?.setItemListener(RadarViewGroup.ItemListener { })
    }

    private fun loadAvatar() {
        if (UserManager.loginUser != null) {
            AppContextHolder.getImageLoader().loadImage(
                activity,
                DispatcherUrls.resolveDownloadUrl(UserManager.loginUser.avatar),
                view?.findViewById<AppCompatImageView>(R.id.iv_avatar),
                R.drawable.default_avatar
            )
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        setRadarScanning(false)
    }

    override fun onVisible() {
        super.onVisible()
        setRadarScanning(true)
    }

    private fun setRadarScanning(on: Boolean) {
        if (!radarReady) return
        view?.findViewById<RadarViewGroup>(R.id.radar_view_group)?.setScanning(on)
    }

    override fun onLazyLoad() {
        super.onLazyLoad()

        restartRadarScan()
    }

    /**
     * 重置
     */
    private fun restartRadarScan() {
        // The scan view is made visible and marked unfinished, and old radar items are removed,
        // before the new request is sent.
        view?.findViewById<RadarScanView>(R.id.radar_scan_view)?.let {
            it.visibility = View.VISIBLE
            it.setScanFinished(false)
        }
        view?.findViewById<RadarViewGroup>(R.id.radar_view_group)?.removeAllViews()
        presenter?.onRetry()
    }

    override fun onNearbyListLoaded(data: NearbyListEntity?) {
        // A null result, or null or empty users, shows a toast and returns, so the scan view is
        // not marked finished.
        if (data == null || data.users.isNullOrEmpty()) {
            ToastUtils.show(activity, R.string.nearby_empty);
            return;
        }
        // Each user becomes a RadarItem, and the list is sorted ascending by distanceKm, so the
        // nearest users come first.
        var list =
            data.users.map {
                RadarItem().apply {
                    entity = it
                    avatarUrl = DispatcherUrls.resolveDownloadUrl(it.avatar)
                    // For example, "2.5 km" becomes "2.5" and then 2.5f. A string without the
                    // suffix is parsed as is, and a non-numeric string makes toFloat throw
                    // NumberFormatException.
                    val distance = if (it.distance.contains(" km"))
                        it.distance.replace(" km", "")
                    else
                        it.distance
                    applyDistance(distance.toFloat())
                    distanceKm = if (it.distance.contains(" km"))
                        it.distance.replace(" km", "").toFloat()
                    else
                        it.distance.toFloat()
                }
            }.sortedWith(compareBy { it.distanceKm })


        RadarItemUtils.prepareItems(list)
        RadarItemUtils.arrangeItems(list)
        // Cleared before setData, so a visibility change during loading cannot toggle scanning.
        radarReady = false
        view?.findViewById<RadarViewGroup>(R.id.radar_view_group)?.setData(
            list,
            object : RadarViewGroup.LoadListener {
                override fun onLoaded() {
                    // This sets only the gate; scanning itself changes on the next onVisible or
                    // onInvisible.
                    radarReady = true

                    view?.findViewById<RadarScanView>(R.id.radar_scan_view)?.setScanFinished(true)
                }
            }
        )
    }

    override fun onEvent(event: EventWrapper<*>?) {
        super.onEvent(event)
        // The event is dereferenced with !!, so a null event throws here. Either of the two codes
        // reloads the avatar.
        if (45111 == event!!.eventCode || 12298 == event.eventCode) {
            loadAvatar()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
