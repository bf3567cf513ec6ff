/*
 * Drives the header of the me tab for a logged-in user: the coin balance, the VIP state, and taps
 * that lead to the top-up screen. Guests get nothing, since both inflateHostHead and bindViewModel
 * return early, so no layout is inflated and no observer is registered. inflateHostHead has to run
 * before the first userLiveData emission, because updateUserInfo writes through the binding that
 * bindView sets. Every update reads the VIP and coin state from UserManager at call time.
 */
package com.module.user.me_tab.header

import android.content.Intent
import android.view.View
import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.utils.NumberUtils
import com.sollelix.android.common.view.dialog.widget.base.WidgetDialog
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.delegate.BaseDelegate
import com.sollelix.android.global.user.LoginUserEntity
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.statistics.EventTracker
import com.module.user.UserResIds
import com.module.user.databinding.ModuleUserFragmentHeadUserBinding
import com.module.user.me_tab.MeViewModel
import com.module.user.topup.TopupActivity

class HeadUserPresenter(activity: BaseActivity) : BaseDelegate<ModuleUserFragmentHeadUserBinding>(activity) {

    /**
     * The base class handles the stub first; the inflated view's data binding is then found and
     * handed to bindView.
     */
    override fun inflateHostHead(stub: ViewStub) {
        super.inflateHostHead(stub)
        if (UserManager.isGuest) return
        bindView(DataBindingUtil.findBinding(stub.inflate()))
    }

    fun bindViewModel(viewModel: MeViewModel) {
        if (UserManager.isGuest) return
        // The observer is tied to the activity's lifecycle, and each emission reruns
        // updateUserInfo.
        activity.observe(viewModel.userLiveData) { updateUserInfo(it) }
    }

    /**
     * A tap on the coin area splits by VIP state. Without a valid VIP, a confirm dialog appears
     * whose positive button routes through onChargeClick. With a valid VIP, TopupActivity opens
     * directly with formType 9 and isVipTopup false.
     */
    private fun onVipClick(view: View) {
        // Returns early if the activity is null, before any dialog or intent uses it.
        activity ?: return
        if (!UserManager.getLoginUser().isVipValid) {
            WidgetDialog.create(activity)
                .setTitle(activity.getString(UserResIds.StringRes.tips))
                .setMessage(activity.getString(UserResIds.StringRes.topup_non_vip_tip))
                .setPositiveButton(
                    activity.getString(UserResIds.StringRes.dialog_confirm)
                ) { onVipDialogConfirm(view) }
                .setNegativeButton(activity.getString(UserResIds.StringRes.dialog_cancel))
                .show()
        } else {
            EventTracker.logEvent(activity, "me", "charge")
            val intent = Intent(activity, TopupActivity::class.java)
            intent.putExtra("formType", 9)
            intent.putExtra("isVipTopup", false)
            activity.startActivity(intent)
        }
    }

    private fun onVipDialogConfirm(view: View) {
        onChargeClick(view)
    }

    private fun onChargeClick(view: View) {
        if (activity != null) {
            EventTracker.logEvent(activity, "me", "charge")
            // Logs the same "me"/"charge" event as the VIP coin path and passes the same value 9
            // through the launcher.
            activity.startActivity(TopupActivity.Launcher.createIntent(activity, 9))
        }
    }

    /**
     * Runs on each user update, and both blocks do nothing if UserManager has no login user.
     */
    private fun updateUserInfo(entity: LoginUserEntity?) {
        if (UserManager.loginUser != null) {
            binding.userInfoLayout.visibility = View.VISIBLE
            // Users who never bought VIP get the coin area hidden. Buyers see the balance as
            // formatted by NumberUtils, and a tap on it runs onVipClick.
            if (!UserManager.getLoginUser().hasBuyVip()) {
                binding.coinLayout.visibility = View.GONE
            } else {
                binding.coinLayout.visibility = View.VISIBLE
                binding.vipLayout.visibility = View.VISIBLE
                binding.coinText.text = NumberUtils.format(UserManager.loginUser!!.available_coin) + ""
                binding.coinLayout.setOnClickListener(this::onVipClick)
            }
        }
        // Picks between the buy prompt and the VIP panel. A user who never bought VIP sees
        // buyVipLayout, and a lapsed VIP sees vip_expired with a blank time. A lifetime VIP sees
        // vip_lifetime, and anyone else sees the time left from getVipLeftTime.
        if (UserManager.loginUser != null) {
            binding.userInfoLayout.visibility = View.VISIBLE
            //charge
            binding.buyVipLayout.setOnClickListener(this::onChargeClick)
            binding.vipLayout.setOnClickListener(this::onChargeClick)
            if (!UserManager.getLoginUser().hasBuyVip()) {
                binding.buyVipLayout.visibility = View.VISIBLE
                binding.vipLayout.visibility = View.GONE
            } else if (!UserManager.loginUser!!.isVipValid) {
                binding.buyVipLayout.visibility = View.GONE
                binding.vipLayout.visibility = View.VISIBLE
                binding.vipStatusText.setText(UserResIds.StringRes.vip_expired)
                binding.vipTimeText.text = ""
            } else if (UserManager.loginUser!!.isLifetimeVip) {
                binding.buyVipLayout.visibility = View.GONE
                binding.vipLayout.visibility = View.VISIBLE
                binding.vipStatusText.setText(UserResIds.StringRes.vip_valid)
                binding.vipTimeText.setText(UserResIds.StringRes.vip_lifetime)
            } else {
                binding.buyVipLayout.visibility = View.GONE
                binding.vipLayout.visibility = View.VISIBLE
                binding.vipStatusText.setText(UserResIds.StringRes.vip_valid)
                binding.vipTimeText.text = UserManager.loginUser!!.getVipLeftTime()
            }
        }
    }
}
