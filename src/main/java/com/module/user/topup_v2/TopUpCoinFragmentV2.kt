/*
 * Wires the coin list, pull-to-refresh and the loading/retry layer to TopUpVM2's live data. Each
 * load ends either in topupItems, which shows the content, or in errorLiveData, which shows retry
 * only if nothing was ever loaded. Taps go back to the view model, which either starts a purchase
 * or reloads. Every payStatus result is handed to TopupPayManager.
 */
package com.module.user.topup_v2

import com.base.arch.lifecycle.ext.observe
import com.module.user.R
import com.module.user.databinding.ModuleUserTopupVipFragmentV2Binding
import com.module.user.topup.TopupPayManager
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.googlepay.GooglePayHelper
import com.module.user.topup.utils.TopupMainItemDecoration
import com.module.user.topup_v2.adapter.TopUpCoinAdapterV2
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.RecyclerHelper
import com.sollelix.android.common.view.TopTitleLayout
import com.sollelix.android.common.view.WrapContentLinearLayoutManager
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.delegate.loadingandretrymanager.SimpleLoadingAndRetryCallback
import com.sollelix.android.mvvm.base.BaseFragment

/**
 * The coin page, the VIP page's sibling on the same layout: the balance, the coin packages of the channels the
 * server offers and recent buyers; a tap on a package buys it. setGooglePay must come before initView.
 */
class TopUpCoinFragmentV2 : BaseFragment<ModuleUserTopupVipFragmentV2Binding, TopUpVM2>() {

    /**
     * Held here until initView passes it to the view model. A null value is passed on unchanged.
     */
    private var googlePay: GooglePayHelper? = null

    fun setGooglePay(pay: GooglePayHelper?) {
        this.googlePay = pay
    }

    override fun getLayoutId(): Int {
        return R.layout.ad
    }

    override fun initView() {
        super.initView()
        val adapter = TopUpCoinAdapterV2(activity)
        adapter.setListener(object : TopUpCoinAdapterV2.CoinClickListener {
            override fun onCoinClick(topupCoinBean: TopupItemList.TopupCoinBean) {
                // hostId and formType are read from the arguments at tap time. Without arguments
                // they become null and 0.
                viewModel.startPay(activity as BaseActivity, topupCoinBean, null,
                    arguments?.getString("hostId"), arguments?.getInt("formType") ?: 0)
            }

            override fun onUserClick() {
                // A tap on the user row reloads the whole page through initData.
                viewModel.initData()
            }
        })
        mViewBinding.topUpRecyclerView.layoutManager = WrapContentLinearLayoutManager(activity)
        mViewBinding.topUpRecyclerView.addItemDecoration(TopupMainItemDecoration(activity))
        mViewBinding.topUpRecyclerView.adapter = adapter
        val helper = RecyclerHelper()
        helper.setup(activity, mViewBinding.refreshLayout)
        helper.setListener { viewModel.initData() }
        helper.setEnabled(true)
        // finishRefresh and showContent run on every item update, so they end both a
        // pull-to-refresh and the first loading state.
        observe(this, viewModel.topupItems) {
            helper.finishRefresh()
            showContent()
            adapter.updateCoins(it.top_up_items)
        }
        observe(this, viewModel.marqueeItems) { adapter.updateMarquee(it) }
        // Only the user row is redrawn when the balance changes. The new value itself is not
        // passed to the adapter.
        observe(this, viewModel.availableCoin) { adapter.refreshUser() }
        observe(this, viewModel.payStatus) { TopupPayManager.handleResult(activity as BaseActivity, it) }
        val retryCallback = SimpleLoadingAndRetryCallback()
        // Retry shows the loading state again before reloading, so a second failure can switch
        // back to the retry screen.
        retryCallback.setOnRetryListener {
            showLoading()
            viewModel.initData()
        }
        bindLoadingManager(mViewBinding.contentLayout, retryCallback)
        observe(this, viewModel.errorLiveData) {
            // The retry screen replaces the content only while no item list has ever loaded. After
            // that, an error only stops the refresh and shows a toast.
            if (viewModel.topupItems.value == null) {
                showRetry()
            }
            helper.finishRefresh()
            ToastUtils.showResponseToast(activity, it?.message, 1)
        }
        view?.findViewById<TopTitleLayout>(R.id.cm)?.setTitle(getString(R.string.topupCoinsTitle))
        // The helper reaches the view model before the first initData, so the first load and any
        // purchase started from it can use it.
        viewModel.setGooglePay(googlePay)
        viewModel.initData()
    }
}
