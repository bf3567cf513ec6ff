/*
 * Displays a private copy of a user list as rows, with an avatar, a name and an age badge styled
 * by sex. Each row's avatar, second and third images report that row's entity through
 * ItemActionCallback. updateData replaces the whole list and rebinds every row.
 */
package com.module.user.task

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.TextViewUtils
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.entity.chat.ChatUserEntity
import com.module.user.UserResIds

/**
 * The listener receives every click; the activity passes in the callback that opens profiles and
 * starts calls.
 */
class TaskCallNewVipAdapter(private val context: Context, val listener: ItemActionCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter; updateData copies entries in, so later changes to the caller's list
     * are not seen.
     */
    private val data = ArrayList<ChatUserEntity>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(inflater.inflate(UserResIds.LayoutRes.module_user_item_task_new_vip_call, parent, false))
    }

    /**
     * onCreateViewHolder only creates ViewHolder, so this check always passes here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            // The entity is captured by the click listeners below, so a click reports the row as
            // it was at its last bind.
            val chatUserEntity = data[position]
            AppContextHolder.getImageLoader().loadImage(
                context,
                DispatcherUrls.resolveDownloadUrl(chatUserEntity.avatar),
                holder.itemView.findViewById<ImageView>(UserResIds.IdRes.avatar_image),
                UserResIds.DrawableRes.avatar_placeholder
            )
            // Shows nick_name only, with no loginname fallback as the activity uses.
            holder.itemView.findViewById<AppCompatTextView>(UserResIds.IdRes.name_text)?.text = chatUserEntity.nick_name
            // Only sex == 2 picks the "sex two" background and icon; any other value, such as 0 or
            // 1, gets the "other" variants.
            val isSex2 = chatUserEntity.sex == 2
            holder.itemView.findViewById<TextView>(UserResIds.IdRes.age_text)?.setBackgroundResource(if (isSex2) UserResIds.DrawableRes.age_background_sex_two else UserResIds.DrawableRes.age_background_other)
            holder.itemView.findViewById<TextView>(UserResIds.IdRes.age_text)?.text = chatUserEntity.age.toString()
            TextViewUtils.setDrawable(
                holder.itemView.findViewById<TextView>(UserResIds.IdRes.age_text),
                if (isSex2) UserResIds.DrawableRes.age_icon_sex_two else UserResIds.DrawableRes.age_icon_other,
                10,
                10
            )

            // Listeners are set again on every bind, so a recycled view never keeps a previous
            // row's entity.
            holder.itemView.findViewById<ImageView>(UserResIds.IdRes.avatar_image)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onAvatarClick(chatUserEntity)
                }
            })
            holder.itemView.findViewById<ImageView>(UserResIds.IdRes.second_action_image)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onSecondAction(chatUserEntity)
                }
            })
            holder.itemView.findViewById<ImageView>(UserResIds.IdRes.third_action_image)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener.onThirdAction(chatUserEntity)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null list clears the adapter. notifyDataSetChanged rebinds every row because no finer
     * change is computed.
     */
    fun updateData(list: List<ChatUserEntity>?) {
        data.clear()
        if (list != null) {
            data.addAll(list)
        }
        notifyDataSetChanged()
    }


    interface ItemActionCallback {
        fun onAvatarClick(chatUserEntity: ChatUserEntity)

        fun onSecondAction(chatUserEntity: ChatUserEntity)

        fun onThirdAction(chatUserEntity: ChatUserEntity)
    }

    /**
     * Holds no view references, so onBindViewHolder looks the views up on each bind.
     */
    inner class ViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
}
