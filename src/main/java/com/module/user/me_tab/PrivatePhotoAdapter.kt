/*
 * Binds private photo entries into rows that each hold two image views, iv_photo and iv_mark, and
 * picks the look from read_type. A value of -1 is the add tile, 2 is an entry whose image_url is
 * loaded as is at a fixed size, and 1 is a locked photo. Any other value is a plain photo whose
 * path is resolved to a download URL. Every branch sets the visibility of both views, because
 * recycled holders keep whatever the previous item set.
 */
package com.module.user.me_tab

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.sollelix.android.common.adapter.AbsRecyclerAdapter
import com.sollelix.android.common.adapter.RecyclerItemViewHolder
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.DimensionUtil
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.entity.PrivateImageEntity
import com.module.user.UserResIds

class PrivatePhotoAdapter(context: Context) :
    AbsRecyclerAdapter<PrivateImageEntity>(context) {

    /**
     * All items share one layout, whatever their data.
     */
    override fun getItemLayoutId(data: PrivateImageEntity?): Int {
        return UserResIds.LayoutRes.item_private_photo
    }

    override fun onBindItem(helper: RecyclerItemViewHolder?, item: PrivateImageEntity?, position: Int) {
        // The -1 entry is the add tile that PrivatePhotoListPresenter puts at index 0; the photo
        // view is hidden and the mark view shows the add icon instead.
        if (item?.read_type == -1) {
            helper?.getView<ImageView>(UserResIds.IdRes.iv_photo)?.visibility = View.GONE
            helper?.getView<ImageView>(UserResIds.IdRes.iv_mark)?.visibility = View.VISIBLE
            helper?.getView<ImageView>(UserResIds.IdRes.iv_mark)
                ?.setImageResource(UserResIds.DrawableRes.ic_add_photo)
        } else if (item?.read_type == 2) {
            // Type 2 entries skip DispatcherUrls and pass image_url straight to the loader. They
            // are loaded at a 90dp square size converted to pixels, and the context is cast to
            // Activity for this call.
            helper?.getView<ImageView>(UserResIds.IdRes.iv_photo)?.visibility = View.VISIBLE
            val size = DimensionUtil.dp2px(context, 90f)
            AppContextHolder.getImageLoader()
                .loadSizedImage(
                    context as Activity,
                    item.image_url,
                    helper!!.getView<ImageView>(UserResIds.IdRes.iv_photo),
                    size,
                    size,
                    UserResIds.DrawableRes.ic_photo_placeholder
                )
            helper.setVisible(UserResIds.IdRes.iv_mark, false)
        } else {
            helper?.getView<ImageView>(UserResIds.IdRes.iv_photo)?.visibility = View.VISIBLE
            // Both remaining cases treat image_url as a server path and resolve it through
            // DispatcherUrls before loading.
            val imageUrl = DispatcherUrls.resolveDownloadUrl(item!!.image_url)
            // read_type 1 sets the lock icon on the mark view before deciding whether the mark is
            // shown at all.
            if (item.read_type == 1) {
                helper?.getView<ImageView>(UserResIds.IdRes.iv_mark)
                    ?.setImageResource(UserResIds.DrawableRes.ic_photo_locked)
                AppContextHolder.getImageLoader()
                    .loadImage(
                        context,
                        imageUrl,
                        helper!!.getView<ImageView>(UserResIds.IdRes.iv_photo),
                        UserResIds.DrawableRes.ic_photo_placeholder
                    )
                // The lock mark shows only for a logged-in user without a valid VIP; for a guest
                // the first test is false, so getLoginUser is never called.
                helper.setVisible(
                    UserResIds.IdRes.iv_mark,
                    !UserManager.isGuest && !UserManager.getLoginUser().isVipValid
                )
            } else {
                // Any read_type other than -1, 1 or 2 loads the resolved URL with the mark hidden.
                AppContextHolder.getImageLoader()
                    .loadImage(
                        context as Activity,
                        imageUrl,
                        helper!!.getView<ImageView>(UserResIds.IdRes.iv_photo),
                        UserResIds.DrawableRes.ic_photo_placeholder
                    )
                helper.setVisible(UserResIds.IdRes.iv_mark, false)
            }
        }
    }
}
