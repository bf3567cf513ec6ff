package com.module.user.topup_v2

import com.module.user.topup.entity.MarqueeList
import com.module.user.topup.entity.TopupItemList
import com.module.user.topup.protocol.TopupProtocol
import com.sollelix.android.protocols.base.ErrorEntity

/** The items for sale, keeping only the packages of channels the server offers. */
class TopupItemsHandler(private val vm: TopUpVM2) : TopupProtocol.Callback<TopupItemList> {
    override fun onSuccess(data: TopupItemList) {
        TopUpVM2.filterItems(data)
        vm.topupItems.value = data
    }

    override fun onFailure(error: ErrorEntity) {
        vm.handleError(error)
    }
}

/** Recent purchases of the page's kind, for its marquee. */
class PayStatusHandler(private val vm: TopUpVM2) : TopupProtocol.Callback<MarqueeList> {
    override fun onSuccess(data: MarqueeList) {
        vm.marqueeItems.value = data
    }

    override fun onFailure(error: ErrorEntity) {
        vm.handleError(error)
    }
}
