package com.module.recommend.hotshows

import com.sollelix.android.protocols.base.ErrorEntity
import com.module.recommend.hotshows.entity.HotShowEntity

/** A page of the hot-show feed. */
interface HotShowCallback {
    fun onSuccess(list: List<HotShowEntity>?)
    fun onFailure(failEntity: ErrorEntity)
}
