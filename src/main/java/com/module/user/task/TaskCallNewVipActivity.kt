/*
 * Shows a list of users loaded by the view model and lets the viewer open a user's profile or
 * start a call of type 5 or 6 with one. Loads are started by loadData, the retry view,
 * pull-to-refresh and the dismissal of the balance dialog, and results arrive through getUserList,
 * which either shows the empty view or hands the list to the adapter. A call builds a CUser from
 * the row, saves it on a worker thread and passes it to CallRequester. Its callbacks close the
 * progress UI and show toasts or billing dialogs.
 */
package com.module.user.task

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.core.widget.MySwipeRefreshLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.manager.ThreadManager
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.common.view.RefreshHelper
import com.sollelix.android.common.view.WrapContentLinearLayoutManager
import com.sollelix.android.database.DatabaseManager
import com.sollelix.android.database.entity.CMessage
import com.sollelix.android.database.entity.CUser
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryCallback
import com.sollelix.android.eventbus.MessageState
import com.sollelix.android.global.bill.BillsDialogHelper
import com.sollelix.android.global.bill.BillsLackDialog
import com.sollelix.android.global.call.CallListener
import com.sollelix.android.global.call.CallRequester
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.mvvm.base.BaseActivity
import com.sollelix.android.protocols.entity.chat.ChatUserEntity
import com.module.user.UserBindingIds
import com.module.user.UserResIds
import com.module.user.databinding.ModuleUserActivityTaskNewVipCallBinding
import com.module.user.profile.UserProfileActivity
import org.greenrobot.eventbus.EventBus

class TaskCallNewVipActivity : BaseActivity<ModuleUserActivityTaskNewVipCallBinding, TaskCallNewVipVM>() {

    /**
     * Created in initView, so it is null before that; other code can read it but only this class
     * can replace it.
     */
    var adapter: TaskCallNewVipAdapter? = null
        private set

    private val refreshLoadMoreWrapper: RefreshHelper by lazy {
        RefreshHelper()
    }
    private val mediaCallHelper: CallRequester by lazy {
        CallRequester()
    }

    override fun getLayoutId(): Int = UserResIds.LayoutRes.module_user_activity_task_new_vip_call

    /**
     * Each loadUsers call ends in getUserList or resultLiveData, and both observers stop the
     * refresh spinner.
     */
    override fun loadData() {
        super.loadData()
        viewModel.loadUsers()
    }

    override fun getVariableId(): Int = UserBindingIds.viewModel

    override fun initView() {
        super.initView()

        // May be null; the nullable value is passed as it is to both the loading manager and the
        // refresh helper.
        val swipeRefreshLayout: MySwipeRefreshLayout? = findViewById(UserResIds.IdRes.swipe_refresh_layout)
        bindLoadingManager(swipeRefreshLayout, object : LoadingAndRetryCallback() {
            override fun onRetryViewCreated(view: View?) {
                // The retry view can arrive as null, so the click hook that reloads the list is
                // attached only when it exists.
                if (view != null) {
                    val viewById = view.findViewById<View>(UserResIds.IdRes.retry_view)
                    viewById?.setOnClickListener(View.OnClickListener {
                        viewModel.loadUsers()
                    })
                }
            }
        })

        // The adapter's second and third row buttons map to call types 5 and 6; the avatar opens
        // the profile by user_id.
        adapter = TaskCallNewVipAdapter(this, object : TaskCallNewVipAdapter.ItemActionCallback {
            override fun onAvatarClick(chatUserEntity: ChatUserEntity) {
                UserProfileActivity.launch(this@TaskCallNewVipActivity, chatUserEntity.user_id)
            }

            override fun onSecondAction(chatUserEntity: ChatUserEntity) {
                startCallWithUser(5, chatUserEntity)
            }

            override fun onThirdAction(chatUserEntity: ChatUserEntity) {
                startCallWithUser(6, chatUserEntity)
            }
        })

        findViewById<RecyclerView>(UserResIds.IdRes.recycler_view)?.layoutManager = WrapContentLinearLayoutManager(this)
        findViewById<RecyclerView>(UserResIds.IdRes.recycler_view)?.adapter = adapter
        findViewById<RecyclerView>(UserResIds.IdRes.recycler_view)?.setHasFixedSize(true)

        // The helper is bound to the swipe layout and list before its listener is set.
        // finishRefresh and setRefreshEnabled reset its state before autoRefresh runs at the end.
        refreshLoadMoreWrapper.init(this, swipeRefreshLayout)
        refreshLoadMoreWrapper.attachRecyclerView(findViewById<RecyclerView>(UserResIds.IdRes.recycler_view), null)
        refreshLoadMoreWrapper.setOnRefreshListener(object : RefreshHelper.OnRefreshListener {
            override fun onRefresh() {
                viewModel.loadUsers()
            }
        })
        refreshLoadMoreWrapper.finishRefresh()
        refreshLoadMoreWrapper.setRefreshEnabled(true)

        // finishRefresh runs first on every emission, so the spinner stops whether or not data
        // came back. A null or empty list shows the empty view and marks the result RESULT_OK, and
        // the adapter keeps whatever it last showed.
        observe(viewModel.getUserList()) { chatUserEntities ->
            refreshLoadMoreWrapper.finishRefresh()
            if (chatUserEntities == null || chatUserEntities.isEmpty()) {
                showEmpty()
                setResult(Activity.RESULT_OK)
            } else {
                showContent()
                adapter?.updateData(chatUserEntities)
            }
        }

        // The value is ignored; any emission just ends the refresh, which covers loads that
        // produce no list.
        observe(this, viewModel.resultLiveData, Observer {
            refreshLoadMoreWrapper.finishRefresh()
        })

        // Runs last, after the listener and both observers are in place.
        refreshLoadMoreWrapper.autoRefresh()
    }

    /**
     * callType comes from the adapter callbacks (5 or 6). RESULT_OK is set before the call starts,
     * whatever its outcome.
     */
    private fun startCallWithUser(callType: Int, chatUserEntity: ChatUserEntity) {
        setResult(Activity.RESULT_OK)
        val cUser = CUser()
        cUser.setAvater(chatUserEntity.avatar)

        // Falls back to loginname when nick_name is empty, so the stored user always gets a name
        // from one of the two.
        if (StringUtils.isNotEmpty(chatUserEntity.nick_name)) {
            cUser.setName(chatUserEntity.nick_name)
        } else {
            cUser.setName(chatUserEntity.loginname)
        }

        cUser.setUserId(chatUserEntity.user_id)
        // The owner is the signed-in user, so the saved record belongs to the current account.
        cUser.setOwnerId(UserManager.getUserId())
        cUser.setAge(chatUserEntity.age)
        cUser.setSex(chatUserEntity.sex)

        // The save runs on a worker thread, and the call below starts without waiting for it to
        // finish.
        ThreadManager.getInstance().execute {
            DatabaseManager.getInstance().saveUser(cUser)
        }

        // Every callback calls dismissProgress first, so the progress UI closes on each outcome.
        mediaCallHelper.startCallWithUser(callType, true, cUser, object : CallListener {
            override fun onSuccess() {
                dismissProgress()
            }

            override fun onError(msg: String?) {
                dismissProgress()
                showToast(msg)
            }

            // The reason is mapped to the dialog code: 6 gives 12, 5 gives 13, and any other value
            // gives 0. The friend id stays 0 when hideFriendId is set. Dismissing the dialog
            // reloads the list.
            override fun onRechargeNeeded(reason: Int) {
                dismissProgress()
                var ra = 0
                var friendId = 0
                if (6 == reason) {
                    ra = 12
                } else if (5 == reason) {
                    ra = 13
                }
                if (!UserManager.hideFriendId) {
                    friendId = chatUserEntity.user_id
                }
                val lackDialog: BillsLackDialog = BillsLackDialog.show(supportFragmentManager, ra, friendId)
                lackDialog.setOnDismissListener(DialogInterface.OnDismissListener {
                    viewModel.loadUsers()
                })
            }

            // A non-null message is set to state 3 and posted from a worker thread. The dialog
            // uses the same 6→12 and 5→13 mapping but always passes user_id, without checking
            // hideFriendId.
            override fun onCallRejected(msg: CMessage?, reason: Int) {
                dismissProgress()
                if (msg != null) {
                    msg.setState(3)
                    ThreadManager.getInstance().execute {
                        EventBus.getDefault().post(MessageState(msg))
                    }
                }
                var ra = 0
                if (6 == reason) {
                    ra = 12
                } else if (5 == reason) {
                    ra = 13
                }
                BillsDialogHelper.show(this@TaskCallNewVipActivity, getString(UserResIds.StringRes.module_user_bills_no_enough_tip), chatUserEntity.user_id, ra, null)
            }

            // Handled the same way as onError: close progress and show the message.
            override fun onFatalError(msg: String?) {
                dismissProgress()
                showToast(msg)
            }
        })
    }
}
