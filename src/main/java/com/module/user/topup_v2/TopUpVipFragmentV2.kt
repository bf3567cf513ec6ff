/*
 * Shows the VIP top-up page on top of TopUpVM2, which it switches into VIP mode before loading.
 * initView wires the list, the pull-to-refresh helper and the retry view so that each one calls
 * initData again. It observes the item list, pay status, marquee and errors, and the item list
 * updates the adapter and ends the loading state. A tapped VIP package starts payment with the
 * host and form values from the fragment's arguments. Pay results go to
 * TopupPayManager.handleResult. The first list to arrive records the load time once.
 */
package com.module.user.topup_v2

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Observer
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.helper.StatusBarHelper
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.RecyclerHelper
import com.sollelix.android.common.view.TopTitleLayout
import com.sollelix.android.common.view.WrapContentLinearLayoutManager
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.delegate.loadingandretrymanager.SimpleLoadingAndRetryCallback
import com.sollelix.android.mvvm.base.BaseFragment
import com.sollelix.android.statistics.EventTracker
import com.module.user.R
import com.module.user.databinding.ModuleUserTopupVipFragmentV2Binding
import com.module.user.topup.TopupPayManager
import com.module.user.topup.entity.MarqueeList
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.googlepay.GooglePayHelper
import com.module.user.topup_v2.adapter.TopUpVipAdapterV2

class TopUpVipFragmentV2 : BaseFragment<ModuleUserTopupVipFragmentV2Binding, TopUpVM2>() {

    private var googlePay: GooglePayHelper? = null

    /**
     * Set when the fragment object is constructed, so the reported cost also covers the time
     * before initView runs.
     */
    private var startTime = System.currentTimeMillis()

    /**
     * Call before initView, which passes this helper to the view model. Without it, every tapped
     * package does nothing.
     */
    fun setGooglePay(pay: GooglePayHelper?) {
        this.googlePay = pay
    }

    override fun getLayoutId(): Int {
        return R.layout.ad
    }

    override fun initView() {
        super.initView()
        // This must run before initData below so the pay-status request uses the "vip" type.
        viewModel.enableVipMode()
        val adapter = TopUpVipAdapterV2(activity)
        adapter.setListener(object : TopUpVipAdapterV2.VipClickListener {
            override fun onVipClick(item: TopupItemList.TopupVipBean) {
                // Coin purchases are not offered here, so the coin bean is null. With no
                // arguments, hostId is null and formType is 0.
                viewModel.startPay(
                    activity as BaseActivity, null, item, arguments?.getString("hostId"),
                    if (null == arguments) 0 else arguments!!.getInt("formType")
                )
            }
        })
        mViewBinding.topUpRecyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        mViewBinding.topUpRecyclerView.adapter = adapter
        val helper = RecyclerHelper()
        helper.setup(activity, mViewBinding.refreshLayout)
        helper.setup(mViewBinding.topUpRecyclerView, null)
        helper.setListener(RecyclerHelperListener(TopUpListRefreshAction(viewModel)))
        helper.setEnabled(true)
        // Each observer is a named class that holds only the pieces it needs.
        observe(this, viewModel.topupItems, TopUpListObserver(this, helper, adapter))
        observe(this, viewModel.payStatus, PayStatusObserver(this))
        observe(this, viewModel.marqueeItems, MarqueeObserver(adapter))
        val retryCallback = SimpleLoadingAndRetryCallback()
        retryCallback.setOnRetryListener(GlobalViewRetryCallback(this))
        bindLoadingManager(mViewBinding.contentLayout, retryCallback)
        observe(this, viewModel.errorLiveData) {
            // The retry view replaces the page only if no list has arrived yet. After a successful
            // load, an error just shows a toast over the existing content.
            if (viewModel.topupItems.value == null) {
                showRetry()
            }
            dismissLoading()
            ToastUtils.showResponseToast(activity, it?.message, 1)
        }
        // This throws if the fragment is not attached to an activity.
        val window: Window = activity!!.window
        // 沉浸式透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = window.decorView
            decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarStyle(activity)
        }
        view?.findViewById<TopTitleLayout>(R.id.cm)?.setTitle(resources.getString(R.string.L))
        view?.findViewById<TopTitleLayout>(R.id.cm)?.setBackVisible(false)
        view?.findViewById<TopTitleLayout>(R.id.cm)
            ?.setTitleColor(resources.getColor(R.color.i))
        view?.findViewById<TopTitleLayout>(R.id.cm)
            ?.setBackColor(resources.getColor(R.color.i))
        view?.findViewById<TopTitleLayout>(R.id.cm)?.findViewById<View>(R.id.cp)
            ?.setBackgroundColor(resources.getColor(android.R.color.transparent))
        viewModel.setGooglePay(googlePay)
        showLoading()
        viewModel.initData()
    }

    /**
     * startTime is set to 0 after the first report, so later refreshes and retries do not track
     * the load again.
     */
    fun reportLoadTime() {
        if (startTime > 0) {
            val cost = System.currentTimeMillis() - startTime
            Logger.debug("TopupVipFragment", "cost:$cost")
            EventTracker.trackTimed(
                AppContextHolder.getContext(), "charge", "load", "vip",
                null, null, null, cost
            )
            startTime = 0
        }
    }

    /** A new list: the refresh ends, the content shows the VIP packages, the load time is reported once. */
    class TopUpListObserver(
        private val target: TopUpVipFragmentV2,
        private val helper: RecyclerHelper,
        private val adapter: TopUpVipAdapterV2
    ) : Observer<TopupItemList> {
        override fun onChanged(value: TopupItemList) {
            helper.finishRefresh()
            target.showContent()
            adapter.updateVips(value.vip_items)
            target.reportLoadTime()
        }
    }

    /**
     * Integer status codes from the view model are passed on without being read here.
     */
    class PayStatusObserver(private val target: TopUpVipFragmentV2) : Observer<Int> {
        override fun onChanged(value: Int) {
            handlePayResult(target, value)
        }
    }

    class MarqueeObserver(private val adapter: TopUpVipAdapterV2) : Observer<MarqueeList> {
        override fun onChanged(value: MarqueeList) {
            adapter.updateMarquee(value)
        }
    }

    /** Pull to refresh loads the page again. */
    class TopUpListRefreshAction(private val viewModel: TopUpVM2) : Runnable {
        override fun run() {
            viewModel.initData()
        }
    }

    class RecyclerHelperListener(private val action: Runnable) : RecyclerHelper.Listener {
        override fun onRefresh() {
            action.run()
        }
    }

    /** The retry view's tap loads the page again. */
    class GlobalViewRetryCallback(private val target: TopUpVipFragmentV2) : View.OnClickListener {
        override fun onClick(v: View) {
            target.showLoading()
            target.viewModel.initData()
        }
    }

    companion object {
        /**
         * The cast assumes the fragment is hosted by a BaseActivity, and the result is handled by
         * TopupPayManager's shared logic.
         */
        fun handlePayResult(v: TopUpVipFragmentV2, integer: Int?) {
            TopupPayManager.handleResult(
                v.activity as BaseActivity,
                integer
            )
        }
    }
}
