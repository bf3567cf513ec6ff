/*
 * Turns one diamond history record into a row for the income detail list. The row is marked as
 * incoming or outgoing, and a description is filled in when the record has none. The from factory
 * copies timestamp, amount, nickname and avatar unchanged, and derives only the type and the
 * description.
 */
package com.module.user.income.detail

import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.protocols.entity.DiamondHistoryEntity
import com.module.user.UserResIds

data class IncomeDetailEntity(
    val time: Long,
    val type: Int,
    val money: Int,
    val name: String?,
    val icon: String?,
    val des: String?
) {
    companion object {
        const val TYPE_OUT = 1
        const val TYPE_IN = 2
        fun from(entity: DiamondHistoryEntity): IncomeDetailEntity {
            // Only the exact change_type "sum" counts as income; every other value, null included,
            // falls to the else branch and becomes TYPE_OUT.
            val type = when (entity.change_type) {
                "sum" -> TYPE_IN
                else -> TYPE_OUT
            }
            val money = entity.change_amount
            val nickName = entity.nick_name
            val icon = entity.avatar
            return IncomeDetailEntity(
                entity.timestamp,
                type,
                money,
                nickName,
                icon,
                if (StringUtils.isNotEmpty(entity.description)) {
                    entity.description
                } else {
                    val resources = AppContextHolder.getContext().resources
                    when (entity.change_type) {
                        "audioCall" -> resources.getString(UserResIds.StringRes.income_audio_call)
                        "videoCall" -> resources.getString(UserResIds.StringRes.income_video_call)
                        "settleAccount" -> resources.getString(UserResIds.StringRes.income_settle_account)
                        "penalty" -> resources.getString(UserResIds.StringRes.income_penalty)
                        else -> resources.getString(UserResIds.StringRes.income_other)
                    }
                }
            )
        }
    }
}
