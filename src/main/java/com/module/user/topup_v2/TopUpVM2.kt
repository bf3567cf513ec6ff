/*
 * Holds the state of a top-up screen in LiveData fields: top-up and marquee lists, available coins
 * and payment status. initData starts the item and pay-status requests plus an account load,
 * giving each protocol request a handler built with this view model. startPay hands a purchase to
 * a TopupPayManager and forwards its status codes and errors back here. The Google Pay helper and
 * VIP mode must be set before startPay or initData for either to take effect. The companion
 * filterItems prunes a fetched list to the channel and method pairs the server declares.
 */
package com.module.user.topup_v2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.sollelix.android.common.utils.CollectionUtils
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.eventbus.EventWrapper
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.mvvm.base.BaseViewModel
import com.sollelix.android.protocols.UserProtocol
import com.sollelix.android.protocols.base.ErrorEntity
import com.module.user.topup.TopupPayManager
import com.module.user.topup.entity.ChannelPackageBean
import com.module.user.topup.entity.MarqueeList
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.googlepay.GooglePayHelper
import com.module.user.topup.protocol.TopupProtocol

class TopUpVM2(
    app: Application
) : BaseViewModel<Any>(app) {

    val topupItems = MutableLiveData<TopupItemList>()

    val marqueeItems = MutableLiveData<MarqueeList>()

    val availableCoin = MutableLiveData<Long>()

    val payStatus = MutableLiveData<Int>()

    /**
     * The protocol object is built on first use, so a view model that never calls initData creates
     * none.
     */
    private val topupProtocolLazy = lazy { TopupProtocol() }

    private val userProtocolLazy = lazy { UserProtocol() }

    private var googlePay: GooglePayHelper? = null

    /**
     * Only read by initData. Enable it before the first initData call, or the first pay-status
     * request asks for "coin".
     */
    private var vipMode = false

    /**
     * Built once from the first Google Pay helper; a later setGooglePay call does not replace a
     * manager that already exists.
     */
    private var payManager: TopupPayManager? = null

    private val topupProtocol: TopupProtocol
        get() = topupProtocolLazy.value

    fun setGooglePay(pay:GooglePayHelper?){
        this.googlePay=pay
    }

    fun enableVipMode() {
        vipMode = true
    }

    override fun onEvent(event: EventWrapper<*>?) {
        super.onEvent(event)
        // Only this event code updates the balance, which is reread from the logged-in user rather
        // than taken from the event.
        if (event != null && 4102 == event.eventCode) {
            availableCoin.value = UserManager.getLoginUser().available_coin
        }
    }

    fun startPay(
        context: BaseActivity,
        bean: TopupItemList.TopupCoinBean?,
        vipBean: TopupItemList.TopupVipBean?,
        hostId: String?,
        formType: Int
    ) {
        // Without a Google Pay helper the call does nothing: no status is posted and no error is
        // raised.
        if (googlePay != null) {
            if (payManager == null) {
                payManager = TopupPayManager(googlePay!!)
            }
            payManager?.pay(context, bean, vipBean, hostId, formType,
                object : TopupPayManager.PayCallback {
                override fun onPayStatus(status: Int) {
                    // Assigning value directly requires the callback to arrive on the main thread.
                    payStatus.value = status
                }

                override fun onPayError(e: ErrorEntity?) {
                    // Pay failures go to the base class error handling rather than to payStatus.
                    handleError(e)
                }
            })
        }
    }

    companion object {

        /**
         * 过滤掉无效的item
         */
        @JvmStatic
        fun filterItems(data: TopupItemList) {
            // Keys join channel and method with "#", so channel "a" with method "m1" becomes
            // "a#m1". A repeated pair keeps the last method bean.
            val channelSet: MutableMap<String, TopupItemList.ChannelMethodBean> = HashMap()

            // With no channels declared, nothing can be paid, so both item lists are emptied.
            if (CollectionUtils.isEmpty(data.channels)) {
                data.vip_items?.clear()
                data.top_up_items?.clear()
                return
            }
            for (channel in data.channels) {
                for (bean in channel.methods) {
                    channelSet[channel.channel + "#" + bean.method] = bean
                }
            }
            if (data.top_up_items != null) {
                val cpItr = data.top_up_items.iterator()
                while (cpItr.hasNext()) {
                    val item = cpItr.next()
                    // An item with no packages is dropped before its packages are checked.
                    if (CollectionUtils.isEmpty(item.channel_packages)) {
                        cpItr.remove()
                    } else {
                        val pbItr: MutableIterator<ChannelPackageBean> =
                            item.channel_packages.iterator()
                        while (pbItr.hasNext()) {
                            val pb: ChannelPackageBean = pbItr.next()
                            val cs: TopupItemList.ChannelMethodBean? =
                                channelSet[pb.channel + "#" + pb.method]
                            // A package whose pair has no declared method is removed. Otherwise it
                            // takes that method's picture.
                            if (null == cs) {
                                pbItr.remove()
                            } else {
                                pb.pic = cs.pic
                            }
                        }
                        // Removing packages can empty an item. For example, an item whose only
                        // package is "a#m2" loses it when only "a#m1" exists, and the item is then
                        // dropped too.
                        if (CollectionUtils.isEmpty(item.channel_packages)) {
                            cpItr.remove()
                        }
                    }
                }
            }
            if (data.vip_items != null) {
                val cpItr2 = data.vip_items.iterator()
                while (cpItr2.hasNext()) {
                    val item = cpItr2.next()
                    if (CollectionUtils.isEmpty(item.channel_packages)) {
                        cpItr2.remove()
                    } else {
                        val pbItr2: MutableIterator<ChannelPackageBean> =
                            item.channel_packages.iterator()
                        while (pbItr2.hasNext()) {
                            val pb: ChannelPackageBean = pbItr2.next()
                            val cs: TopupItemList.ChannelMethodBean? =
                                channelSet[pb.channel + "#" + pb.method]
                            if (null == cs) {
                                pbItr2.remove()
                            } else {
                                pb.pic = cs.pic
                            }
                        }
                        if (CollectionUtils.isEmpty(item.channel_packages)) {
                            cpItr2.remove()
                        }
                    }
                }
            }
        }

    }
    fun initData(){

        topupProtocol.requestTopupItems(
            TopupItemsHandler(this))

        // The pay-status request is keyed by mode: "vip" after enableVipMode, "coin" otherwise.
        val type = if (!vipMode) {
            "coin"
        } else {
            "vip"
        }

        topupProtocol.requestPayStatus(type,
            PayStatusHandler(this)
        )

        userProtocolLazy.value.loadAccount()

    }
}
