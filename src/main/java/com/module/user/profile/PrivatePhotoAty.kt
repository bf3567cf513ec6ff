/*
 * Shows a user's private photos in a three-column grid. onCreate requests them for the "user_id"
 * extra and hands the result to the adapter, which loads each photo and decides for each one
 * whether to lock it. The same extra drives both the request and the lock check, and without it
 * both use 0. A failed request shows a toast and leaves the grid as it was.
 */
package com.module.user.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.module.user.R
import com.module.user.UserResIds
import com.sollelix.android.common.adapter.AbsRecyclerAdapter
import com.sollelix.android.common.adapter.RecyclerItemViewHolder
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.AccountApi
import com.sollelix.android.protocols.callback.RequestCallback
import com.sollelix.android.protocols.entity.PrivateImageEntity

/**
 * All private photos of a user (extra "user_id"). Locked ones (read_type 1) of another user stay blurred, under a
 * lock, for a viewer without VIP.
 */
class PrivatePhotoAty : BaseActivity() {
    private val adapter = object : AbsRecyclerAdapter<PrivateImageEntity>(this) {
        override fun getItemLayoutId(item: PrivateImageEntity?) = UserResIds.LayoutRes.item_private_photo

        override fun onBindItem(holder: RecyclerItemViewHolder, item: PrivateImageEntity, position: Int) {
            val url = DispatcherUrls.resolveDownloadUrl(item.image_url)
            val view = holder.getView<ImageView>(UserResIds.IdRes.iv_photo)
            // A photo is locked only when all three hold: it is read_type 1, the viewer has no
            // VIP, and its owner is not the viewer. If any one fails, the photo loads normally.
            val locked = item.read_type == 1 && !UserManager.isVip
                    && intent.getIntExtra("user_id", 0) != UserManager.getUserId()
            if (locked) {
                AppContextHolder.getImageLoader().loadLockedImage(context, url, view, UserResIds.DrawableRes.ic_photo_placeholder)
            } else {
                AppContextHolder.getImageLoader().loadImage(context, url, view, UserResIds.DrawableRes.ic_photo_placeholder)
            }
            // The lock image is set on every bind and its visibility toggled, so a recycled cell
            // never keeps the mark of a previous photo.
            holder.getView<ImageView>(UserResIds.IdRes.iv_mark).setImageResource(UserResIds.DrawableRes.ic_photo_locked)
            holder.setVisible(UserResIds.IdRes.iv_mark, locked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.module_user_list_activity)
        findViewById<TextView>(R.id.list_title)!!.setText(R.string.me_private_photos)
        val list = findViewById<RecyclerView>(R.id.list_view)!!
        list.layoutManager = GridLayoutManager(this, 3)
        list.adapter = adapter
        val callback = RequestCallback()
        callback.onSuccess<List<PrivateImageEntity>?> { photos ->
            adapter.setDataList(photos)
            // Checks the adapter's count, so the empty view follows whatever the adapter holds
            // after setDataList.
            findViewById<View>(R.id.list_empty)!!.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        callback.onError { showResponseToast(it, getString(R.string.requestFailed)) }
        AccountApi().getPrivatePhotos(intent.getIntExtra("user_id", 0), callback)
    }

    companion object Launcher {
        @JvmStatic
        fun createIntent(context: Context, userId: Int): Intent =
            Intent(context, PrivatePhotoAty::class.java).putExtra("user_id", userId)
    }
}
