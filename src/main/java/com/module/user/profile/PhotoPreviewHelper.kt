/*
 * Handles a tap on one private photo cell. The add cell (read_type -1) goes straight to
 * callback.onPickRequested, and any other photo opens in a dialog. When editable, delete sends the
 * remaining saved photos to the server and reports the removed one through onDelete, while add
 * closes the dialog and asks for a pick. Every way of closing the dialog ends in onDismiss.
 */
package com.module.user.profile

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.module.user.R
import com.module.user.UserResIds
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.protocols.AccountApi
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.base.ErrorEntity
import com.sollelix.android.protocols.base.ResultEntity
import com.sollelix.android.protocols.entity.PrivateImageEntity

/**
 * The user's own private photos, one at a time: the "add" cell asks for a new photo, any other photo opens in a
 * dialog that (when editable) can delete it on the server or ask for another photo while there is room.
 */
object PhotoPreviewHelper {
    /** How many private photos a user may have. */
    private const val MAX_PHOTOS = 9

    @JvmStatic
    fun isFull(count: Int): Boolean = count >= MAX_PHOTOS

    @JvmStatic
    fun show(
        editable: Boolean, activity: BaseActivity, photos: MutableList<PrivateImageEntity>,
        holder: RecyclerView.ViewHolder, view: View, position: Int, callback: Callback
    ) {
        val photo = photos[position]
        if (photo.read_type == -1) {
            callback.onPickRequested()
            return
        }
        // Saved photos have read_type 0 or more and a non-empty _id. The add cell and photos
        // without an id are left out, so they cannot be deleted and do not count toward the limit.
        val saved = photos.filter { it.read_type >= 0 && !it._id.isNullOrEmpty() }
        val dialog = Dialog(activity)
        dialog.setContentView(R.layout.module_user_photo_preview)
        // read_type 2 uses image_url as it is; every other type goes through DispatcherUrls.
        val url = if (photo.read_type == 2) photo.image_url else DispatcherUrls.resolveDownloadUrl(photo.image_url)
        AppContextHolder.getImageLoader().loadImage(
            activity, url, dialog.findViewById<ImageView>(R.id.preview_image), UserResIds.DrawableRes.ic_photo_placeholder
        )
        // The preview layout must contain both buttons, or the !! throws.
        val delete = dialog.findViewById<View>(R.id.preview_delete)!!
        val add = dialog.findViewById<View>(R.id.preview_add)!!
        delete.visibility = if (editable && saved.contains(photo)) View.VISIBLE else View.GONE
        add.visibility = if (editable && !isFull(saved.size)) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            // The server receives the full list that should remain, not a single id; minus drops
            // the first element equal to the photo. On error the dialog stays open.
            AccountApi().updatePrivatePhotos(saved - photo, object : AccountApi.UpdateCallback {
                override fun onError(errorEntity: ErrorEntity) {
                    ToastUtils.show(activity, errorEntity.message)
                }

                override fun onResult(result: ResultEntity) {
                    dialog.dismiss()
                    callback.onDelete(photo)
                }
            })
        }
        add.setOnClickListener {
            dialog.dismiss()
            callback.onPickRequested()
        }
        dialog.setOnDismissListener { callback.onDismiss() }
        dialog.show()
    }

    interface Callback {
        fun onDelete(entity: PrivateImageEntity)

        fun onPickRequested()

        fun onDismiss()
    }
}
