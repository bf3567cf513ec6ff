package com.module.recommend.hotshows.entity

import com.sollelix.android.protocols.base.BaseEntity

data class HotShowEntity(
    var video_id: String,
    var video_url: String, // url地址
    var video_cover: String = "", // 缩略图
    var user_id: Int = 0,
    var nick_name: String = "",
    var avatar: String = "",
    var sex: Int = 0,
    var age: Int = 0
) : BaseEntity {
    /**
     * Only a sex value of 1 counts as a woman; the default 0 returns false.
     */
    fun isWoman(): Boolean {
        return sex == 1
    }
}
