/*
 * Backs the hot-shows feed: it pages videos through HotShowProtocol into hotShows, tracks
 * per-video view state to cap free users, and starts video calls to a video's anchor. recordView
 * feeds the shared watch count, which canWatchMore compares against the configured free limit. A
 * chat starts with the message service's auto video call if that service takes it. Otherwise
 * callAnchor runs with matchOnFailure true, and an error leads to matchUser. The matched result
 * calls callAnchor again with false, so at most one match is tried. Failures reach handleError
 * with the custom codes in the companion.
 */
package com.module.recommend.hotshows

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.alibaba.android.arouter.launcher.ARouter
import com.sollelix.android.arouter.provider.IChatService
import com.sollelix.android.database.entity.CMessage
import com.sollelix.android.database.entity.CUser
import com.sollelix.android.global.SystemConfigManager
import com.sollelix.android.global.call.CallListener
import com.sollelix.android.global.call.CallRequester
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.AnchorMatchProtocol
import com.sollelix.android.protocols.base.ErrorEntity
import com.sollelix.android.protocols.entity.UserMatchResult
import com.sollelix.android.protocols.entity.chat.ChatUserEntity
import com.module.recommend.hotshows.entity.HotShowEntity
import java.util.HashMap

class HotshowsVM(app: Application) : BaseViewModel<Any>(app) {

    /**
     * One-based page number; refreshHotShows resets it and loadNextPage advances it before
     * requesting.
     */
    private var page = 1
    /**
     * Each response replaces the value with just that page's list, or with null when parsing
     * failed, so observers must append pages themselves.
     */
    val hotShows = MutableLiveData<List<HotShowEntity>?>()

    // true => watched, false => record only
    private val loadFlags = HashMap<String, Boolean>()

    /**
     * Both helpers are created on the first call that needs them.
     */
    private val mediaCallApi: CallRequester by lazy { CallRequester() }
    private val userMatchProtocol: AnchorMatchProtocol by lazy { AnchorMatchProtocol() }

    fun refreshHotShows() {
        page = 1
        requestHotShows()
    }

    fun loadNextPage() {
        page++
        requestHotShows()
    }

    private fun requestHotShows() {
        HotShowProtocol.fetchHotShows(page, object : HotShowCallback {
            override fun onSuccess(list: List<HotShowEntity>?) {
                hotShows.value = list
            }

            override fun onFailure(failEntity: ErrorEntity) {
                handleError(failEntity)
            }
        })
    }

    /**
     * Counts the first view of [id]; [countWatched] marks it as watched.
     */
    fun recordView(id: String?, countWatched: Boolean) {
        if (id == null) return

        // Trace: recordView(a, false) on a new id adds one to the count and stores false. A later
        // recordView(a, true) stores true without counting again, and any call after that returns
        // at once, so each id counts once.
        val status = loadFlags[id]
        if (status == true) return // watched
        if (status == null) {
            HotShowProtocol.incrementWatchCount() // watch count starts
            loadFlags[id] = false // record only
        }

        if (!countWatched) return
        loadFlags[id] = true // watched
    }

    fun canWatchMore(url: String): Boolean {
        // A logged-in user with a valid VIP is never limited.
        if (UserManager.loginUser != null && UserManager.loginUser.isVipValid) {
            return true
        }

        // over the free limit only videos already recorded but not yet watched may play
        if (HotShowProtocol.watchCount >= SystemConfigManager.getInstance().videoRcmdFreeTimes) {
            // Example: with a free limit of 3 and a count of 3, a key stored as false returns
            // true, while a key stored as true or an unknown key returns false.
            val status = loadFlags[url]
            return status == false
        }

        return true
    }

    fun reportWatchCount() {
        HotShowProtocol.reportWatchCount()
    }

    fun startChat(item: HotShowEntity) {
        val entity = ChatUserEntity()
        entity.user_id = item.user_id
        entity.loginname = item.nick_name
        entity.avatar = item.avatar
        entity.sex = item.sex
        entity.age = item.age

        // Looks up the chat service by its router path; the as cast throws if navigation returns
        // anything else.
        val api = ARouter.getInstance().build("/msg/provider").navigation() as IChatService
        // When showAutoVideoCall returns true nothing more happens; otherwise a call request of type 6 is
        // started.
        if (api.showAutoVideoCall(entity)) return

        callAnchor(
            item.user_id,
            item.avatar,
            item.nick_name,
            item.age,
            item.sex,
            6,
            true
        )
    }

    private fun callAnchor(
        anchorId: Int,
        avatar: String,
        nickName: String,
        age: Int,
        sex: Int,
        requestType: Int,
        matchOnFailure: Boolean
    ) {
        val user = CUser()
        user.setOwnerId(UserManager.getUserId())
        user.setUserId(anchorId)
        user.setAvater(avatar)
        user.setName(nickName)
        user.setAge(age)
        user.setSex(sex)

        mediaCallApi.startCall(requestType, user, object : CallListener {
            override fun onSuccess() {}

            override fun onRechargeNeeded(reason: Int) {
                // Maps reason 6 to 8881 and any other reason to 8883; onCallRejected below maps 6
                // to 8882 and others to 8884.
                if (reason == 6) {
                    handleError(ErrorEntity(errorCodeSaveFailed, ""))
                } else {
                    handleError(ErrorEntity(errorCodeUserFailed, ""))
                }
            }

            override fun onCallRejected(message: CMessage?, reason: Int) {
                if (reason == 6) {
                    handleError(ErrorEntity(errorCodeMessageFailed, ""))
                } else {
                    handleError(ErrorEntity(errorCodeSendFailed, ""))
                }
            }

            // onError forwards the message into the error, while onFatalError below drops it; both
            // try a match first when matching is allowed.
            override fun onError(msg: String?) {
                if (matchOnFailure) {
                    matchUser(requestType)
                } else {
                    handleError(ErrorEntity(errorCodeFetchFailed, msg))
                }
            }

            override fun onFatalError(msg: String?) {
                if (matchOnFailure) {
                    matchUser(requestType)
                } else {
                    handleError(ErrorEntity(errorCodeFetchFailed, ""))
                }
            }
        })
    }

    private fun matchUser(callType: Int) {
        userMatchProtocol.requestUserMatch(object : AnchorMatchProtocol.UserMatchCallback {
            override fun onSuccess(result: UserMatchResult?) {
                // A missing result or anchor ends the flow without reporting an error.
                if (result == null || result.anchor_info == null) return
                onUserMatched(callType, result)
            }

            override fun onFailure(error: ErrorEntity?) {
                handleError(ErrorEntity(errorCodeFetchFailed, ""))
            }
        })
    }

    private fun onUserMatched(requestType: Int, result: UserMatchResult) {
        val anchorId = result.anchor_info.user_id
        val avatar = result.anchor_info.avatar
        val nickName = result.anchor_info.nick_name
        val age = result.anchor_info.age
        val sex = result.anchor_info.sex

        // Passing false means a failure of this second call reports errorCodeFetchFailed instead
        // of matching again.
        callAnchor(anchorId, avatar, nickName, age, sex, requestType, false)
    }

    companion object {
        // 自定义错误码
        var errorCodeSaveFailed: Int = 8881
        var errorCodeMessageFailed: Int = 8882
        var errorCodeUserFailed: Int = 8883
        var errorCodeSendFailed: Int = 8884
        var errorCodeFetchFailed: Int = 8885
        private val errorCodeUnknown: Int = 8886
    }
}
