/*
 * Keeps a weak reference to an activity along with a view and a task. hideTaskDialog cancels the
 * task and hides the view only while that activity is still reachable and isCreated() reports
 * true.
 */
package com.module.user.task

import android.view.View
import com.sollelix.android.delegate.BaseActivity
import java.lang.ref.WeakReference

class TaskCallNewVipDialogHelper(activity: BaseActivity, view: View?, task: TaskDialog?) {
    /**
     * Weak, so the helper does not keep the activity alive; once it is collected, hideTaskDialog
     * does nothing.
     */
    private var activityRef: WeakReference<BaseActivity>? = WeakReference(activity)
    private var view: View? = view

    private var task: TaskDialog? = task

    companion object {
        private const val TAG = "TaskCallNewVipDialogHelper"

        var limit = 10

        fun hideTaskDialog(helper: TaskCallNewVipDialogHelper) {
            val theActivity = helper.activityRef?.get()
            if (null != theActivity && theActivity.isCreated()) {
                helper.task?.cancel()
                helper.view?.visibility = View.GONE
            }
        }
    }
}
