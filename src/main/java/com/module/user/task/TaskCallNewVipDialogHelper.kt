package com.module.user.task

import android.view.View
import com.sollelix.android.delegate.BaseActivity
import java.lang.ref.WeakReference

class TaskCallNewVipDialogHelper {
    private var activityRef: WeakReference<BaseActivity>? = null
    private var view: View? = null

    private var task: TaskDialog? = null

    companion object {
        private const val TAG = "TaskCallNewVipDialogHelper"

        /**
         * Shared by every helper instance and writable from anywhere.
         */
        var limit = 10

        /**
         * Does nothing once the activity is collected or not yet created.
         */
        fun hideTaskDialog(helper: TaskCallNewVipDialogHelper) {
            val theActivity = helper.activityRef?.get()
            if (null != theActivity && theActivity.isCreated()) {
                helper.task?.cancel()
                helper.view?.visibility = View.GONE
            }
        }
    }
}
