package com.module.user.me_tab.header

import android.content.Intent
import android.view.View
import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import com.sollelix.android.common.utils.LiveDataUtils
import com.sollelix.android.common.utils.NumberUtils
import com.sollelix.android.common.view.dialog.widget.base.WidgetDialog
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.delegate.BaseBindingPresenter
import com.sollelix.android.global.user.LoginUserEntity
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.statistics.EventTracker
import com.module.user.UserResIds
import com.module.user.databinding.ModuleUserFragmentHeadUserBinding
import com.module.user.me_tab.MeViewModel
import com.module.user.topup.TopupActivity

class HeadUserPresenter(activity: BaseActivity) : BaseBindingPresenter<ModuleUserFragmentHeadUserBinding>(activity) {

    /**
     * Guests never inflate the stub, so binding stays unbound. bindViewModel returns early for
     * guests for the same reason, so updateUserInfo never runs on an unbound binding.
     */
    override fun onViewStubInflated(stub: ViewStub) {
        super.onViewStubInflated(stub)
        if (UserManager.isGuest) return
        bindView(DataBindingUtil.findBinding(stub.inflate()))
    }

    fun bindViewModel(viewModel: MeViewModel) {
        if (UserManager.isGuest) return
        LiveDataUtils.observe(activity, viewModel.userLiveData) { updateUserInfo(it) }
    }

    /**
     * Non-VIP users get a confirmation dialog that ends in onChargeClick. Valid VIPs go straight
     * to top-up with isVipTopup false. Both paths pass form type 9.
     */
    private fun onVipClick(view: View) {
        activity ?: return
        if (!UserManager.getUserInfo().isVipValid) {
            WidgetDialog.create(activity)
                .setTitle(activity.getString(UserResIds.StringRes.tips))
                .setMessage(activity.getString(UserResIds.StringRes.topup_non_vip_tip))
                .setPositiveButton(
                    activity.getString(UserResIds.StringRes.dialog_confirm)
                ) { onVipDialogConfirm(view) }
                .setNegativeButton(activity.getString(UserResIds.StringRes.dialog_cancel))
                .show()
        } else {
            EventTracker.track(activity, "me", "charge")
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
            EventTracker.track(activity, "me", "charge")
            activity.startActivity(TopupActivity.Launcher.createIntent(activity, 9))
        }
    }

    /**
     * All state here is read from UserManager at call time.
     */
    private fun updateUserInfo(entity: LoginUserEntity?) {
        if (UserManager.currentUser != null) {
            binding.userInfoLayout.visibility = View.VISIBLE
            // Coins show to anyone who has ever bought VIP, even if it has expired. The second
            // block below sets vipLayout again.
            if (!UserManager.getUserInfo().hasBuyVip()) {
                binding.coinLayout.visibility = View.GONE
            } else {
                binding.coinLayout.visibility = View.VISIBLE
                binding.vipLayout.visibility = View.VISIBLE
                binding.coinText.text = NumberUtils.format(UserManager.currentUser!!.available_coin) + ""
                binding.coinLayout.setOnClickListener(this::onVipClick)
            }
        }
        if (UserManager.currentUser != null) {
            binding.userInfoLayout.visibility = View.VISIBLE
            //charge
            binding.buyVipLayout.setOnClickListener(this::onChargeClick)
            binding.vipLayout.setOnClickListener(this::onChargeClick)
            // The order matters. "Never bought" is checked first, then "expired", and only then
            // "lifetime". A lifetime flag on an invalid VIP therefore still shows as expired.
            if (!UserManager.getUserInfo().hasBuyVip()) {
                binding.buyVipLayout.visibility = View.VISIBLE
                binding.vipLayout.visibility = View.GONE
            } else if (!UserManager.currentUser!!.isVipValid) {
                binding.buyVipLayout.visibility = View.GONE
                binding.vipLayout.visibility = View.VISIBLE
                binding.vipStatusText.setText(UserResIds.StringRes.vip_expired)
                // Cleared so the remaining time from an earlier update doesn't linger after
                // expiry.
                binding.vipTimeText.text = ""
            } else if (UserManager.currentUser!!.isLifetimeVip) {
                binding.buyVipLayout.visibility = View.GONE
                binding.vipLayout.visibility = View.VISIBLE
                binding.vipStatusText.setText(UserResIds.StringRes.vip_valid)
                binding.vipTimeText.setText(UserResIds.StringRes.vip_lifetime)
            } else {
                binding.buyVipLayout.visibility = View.GONE
                binding.vipLayout.visibility = View.VISIBLE
                binding.vipStatusText.setText(UserResIds.StringRes.vip_valid)
                binding.vipTimeText.text = UserManager.currentUser!!.getVipLeftTime()
            }
        }
    }
}
