/*
 * Fetches pages of recommended videos and keeps a process-wide count of watched videos, which the
 * view model increments and reads. Each fetch first reports the current count. It then requests
 * the page with 16 items, merges the server's count into the local one and hands the parsed list
 * to the callback. Reports are fire-and-forget: their responses are ignored.
 */
package com.module.recommend.hotshows

import android.text.TextUtils
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.protocols.base.BaseProtocol
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.base.ErrorEntity
import com.sollelix.android.protocols.base.ResponseCallback
import com.sollelix.android.protocols.base.ResultEntity
import com.sollelix.android.protocols.base.SortedMap
import com.module.recommend.hotshows.entity.HotShowEntity
import org.json.JSONObject
import kotlin.math.max

object HotShowProtocol : BaseProtocol() {

    /**
     * Changes only through incrementWatchCount and the max merge in fetchHotShows.
     */
    var watchCount: Int = 0
        private set

    fun fetchHotShows(page: Int, callback: HotShowCallback) {
        val host = DispatcherUrls.getCloudacUrl()
        if (TextUtils.isEmpty(host)) {
            // With no host, fails at once with code -1 and sends nothing, not even the report.
            callback.onFailure(ErrorEntity(-1, ""))
            return
        }

        reportWatchCount()

        val url = "$host/mohang/gappserv/videoRcmd/videos"
        val param = SortedMap().apply {
            put("page", page.toString())
            put("size", "16")
        }
        get(url, param, object : ResponseCallback {
            override fun onSuccess(entity: ResultEntity?) {
                // A null entity ends here, and neither callback method runs.
                if (entity == null) return

                var data: List<HotShowEntity>? = null
                try {
                    val json = JSONObject(entity.body)

                    // Keeps the larger count, e.g. local 5 and server 3 gives 5; a missing count
                    // keeps the local one.
                    watchCount = max(watchCount, json.optInt("video_watch_count"))

                    // The items field is read as a JSON string and parsed into a list of entities.
                    data = parseList(json.getString("items"), "", HotShowEntity::class.java)
                } catch (e: Exception) {
                    Logger.logError("HotShowProtocol", e)
                } finally {
                    // Runs even when the body or item parsing throws, so the caller still gets a
                    // call with a null list.
                    callback.onSuccess(data)
                }
            }

            override fun onFailure(error: ErrorEntity?) {
                callback.onFailure(error!!)
            }
        })
    }

    fun incrementWatchCount() {
        ++watchCount
    }

    fun reportWatchCount() {
        val host = DispatcherUrls.getCloudacUrl()
        // Nothing is sent while the count is zero, for example before the first view is recorded.
        if (TextUtils.isEmpty(host) || watchCount <= 0) return

        val url = "$host/mohang/gappserv/videoRcmd/report"
        val param = SortedMap().apply {
            put("video_watch_count", watchCount.toString())
        }
        request(url, param, object : ResponseCallback {
            override fun onFailure(error: ErrorEntity?) {}
            override fun onSuccess(entity: ResultEntity?) {}
        })
    }
}
