/*
 * Runs the list section of the me tab: menu rows for settings, feedback, visitors and orders, plus
 * a horizontal strip of private photos. The photos list backs the adapter. It is rebuilt from
 * privateImagesLiveData, grows by a local entry when a picture is picked, and shrinks when a photo
 * is deleted from the preview. After every upload, whether it succeeded or not, the photos are
 * reloaded, so the server's list replaces the local entry. bindView must come before
 * bindViewModel, because the callbacks write through binding.
 */
package com.module.user.me_tab.header

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sollelix.android.common.adapter.AbsRecyclerAdapter
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.common.utils.DimensionUtil
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.dialog.widget.base.WidgetDialog
import com.sollelix.android.delegate.BaseActivity
import com.sollelix.android.delegate.BaseDelegate
import com.sollelix.android.delegate.BasePickPhotoFragment
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.protocols.entity.PrivateImageEntity
import com.module.user.UserResIds
import com.module.user.databinding.ModuleUserFragmentListBinding
import com.module.user.me_tab.MeViewModel
import com.module.user.me_tab.PrivatePhotoAdapter
import com.module.user.order.OrdersActivity
import com.module.user.profile.PhotoPreviewHelper
import com.module.user.profile.PrivatePhotoAty
import com.module.user.setting.SettingActivity
import com.module.user.visitors.RecentVisitorsActivity

class PrivatePhotoListPresenter(activity: BaseActivity) :
    BaseDelegate<ModuleUserFragmentListBinding>(activity) {
    /**
     * Created on the first load only, so the layout manager and the click listener are set once.
     */
    private var adapter: AbsRecyclerAdapter<PrivateImageEntity>? = null

    /**
     * Holds the add tile at index 0 while the strip is not full, so positions given to
     * PhotoPreviewHelper count that tile.
     */
    private val photos: MutableList<PrivateImageEntity> = mutableListOf()
    /**
     * Cleared when the preview asks for a new photo, and never set back to true in this class.
     */
    @JvmField
    var canPick = true

    /** Set by the fragment once the tab was shown: later shows reload the photos. */
    @JvmField
    var shownBefore = false

    /**
     * The visitors badge is shown on every bind and hidden on tap. Guests get the visitors row
     * hidden, and the orders rows stay at their layout visibility with no listener.
     */
    override fun bindView(binding: ModuleUserFragmentListBinding) {
        super.bindView(binding)
        binding.visitorsBadge.visibility = View.VISIBLE
        binding.settingItem.setOnClickListener(this::onSettingClick)
        binding.feedbackItem.setOnClickListener(this::onFeedbackClick)
        val hasLogin = !UserManager.isGuest
        binding.visitorsItem.visibility = if (hasLogin) View.VISIBLE else View.GONE
        binding.visitorsItem.setOnClickListener(this::onVisitorsClick)
        if (!UserManager.isGuest) {
            binding.ordersItem.visibility = View.VISIBLE
            binding.ordersDivider.visibility = View.VISIBLE
            binding.ordersItem.setOnClickListener(this::onOrdersClick)
        }
    }

    /**
     * Two observers tied to the activity: the image list feeds onPrivatePhotosLoaded, and the
     * upload result feeds onUploadStatus.
     */
    fun bindViewModel(viewModel: MeViewModel, fragment: BasePickPhotoFragment<*, *>) {
        observe(
            activity,
            viewModel.privateImagesLiveData
        ) { t: List<PrivateImageEntity>? ->
            onPrivatePhotosLoaded(
                viewModel, fragment, t
            )
        }
        observe(
            activity,
            viewModel.uploadStatus
        ) { success: Boolean -> onUploadStatus(viewModel, success) }
    }

    private fun onUploadStatus(viewModel: MeViewModel, success: Boolean) {
        // Only a failure shows a toast, but both outcomes reload the list from the view model.
        if (!success) {
            ToastUtils.show(activity, activity.getString(UserResIds.StringRes.upload_failed), Toast.LENGTH_SHORT)
        }
        viewModel.loadPrivatePhotos()
    }

    private fun onPhotoAddClick(view: View) {
        activity.startActivity(PrivatePhotoAty.Launcher.createIntent(activity, UserManager.getUserId()))
    }

    private fun onPhotoItemClick(
        viewModel: MeViewModel,
        fragment: BasePickPhotoFragment<*, *>,
        holder: RecyclerView.ViewHolder,
        view: View,
        position: Int
    ) {
        // The preview gets the same photos list the adapter shows, so position refers to the same
        // entry in both.
        PhotoPreviewHelper.show(
            true,
            activity,
            photos,
            holder,
            view,
            position,
            object : PhotoPreviewHelper.Callback {
                override fun onDelete(entity: PrivateImageEntity) {
                    // The entry is removed locally so the strip updates at once, and the reload
                    // then brings the server state.
                    if (photos.contains(entity)) {
                        photos.remove(entity)
                        adapter?.setDataList(photos)
                    }
                    viewModel.loadPrivatePhotos()
                }

                override fun onPickRequested() {
                    // canPick is cleared before the fragment starts picking; the picked file comes
                    // back through onPictureResult.
                    canPick = false
                    fragment.pickPhoto()
                }

                override fun onDismiss() {

                }

            })
    }

    private fun onVisitorsClick(view: View) {
        binding.visitorsBadge.visibility = View.GONE
        activity.startActivity(Intent(activity, RecentVisitorsActivity::class.java))
    }

    private fun onSettingClick(view: View) {
        activity.startActivity(Intent(activity, SettingActivity::class.java))
    }

    private fun onFeedbackClick(view: View) {
        // The dialog builder is kept in widgetDialog because the send action later reads the typed
        // text through getContent.
        val widgetDialog = WidgetDialog.create(activity)
        val dialog = widgetDialog
            .setTitle(activity.getString(UserResIds.StringRes.tips))
            .setMessage(activity.getString(UserResIds.StringRes.feedback_tip, "feedback@app.example"), Gravity.START)
            .setPositiveButton(activity.getString(UserResIds.StringRes.send_email)) {
                // ACTION_SENDTO with a bare mailto: URI targets email apps. The subject and body
                // both carry the user id, and the body ends with the typed feedback.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse("mailto:")
                emailIntent.putExtra(
                    Intent.EXTRA_EMAIL, arrayOf(
                        "feedback@app.example"
                    )
                )
                emailIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Customer feedback from user " + UserManager.getUserId()
                )
                emailIntent.putExtra(
                    Intent.EXTRA_TEXT, "From user: " + UserManager.getUserId()
                            + "\n\n\n" + widgetDialog.getContent()
                )
                // If no app handles the intent, startActivity throws; the catch shows a toast and
                // copies the feedback address to the clipboard.
                try {
                    activity.startActivity(emailIntent)
                } catch (e: Exception) {
                    ToastUtils.show(activity, "The email has been copied to clipboard.", Toast.LENGTH_LONG)
                    DimensionUtil.copyToClipboard(activity, "feedback@app.example")
                }
            }
        dialog.setCanceledOnTouchOutside(true)
        // Input starts with setInputEnabled(false). Each text change runs onInputFilter, which
        // turns it on only while the text is non-empty.
        dialog.withInput().setInputEnabled(false).setInputFilter { widgetDialog: WidgetDialog, s: String? ->
            onInputFilter(
                widgetDialog,
                s
            )
        }
            .setHint("Feedback content...")
            .show()
    }

    private fun onInputFilter(widgetDialog: WidgetDialog, s: String?) {
        widgetDialog.setInputEnabled(StringUtils.isNotEmpty(s))
    }


    fun onPictureResult(viewModel: MeViewModel, photoFilePath: String?) {
        Logger.log("onPictureResult", "photoFilePath:" + photoFilePath)
        // The upload gets a copy of the list taken before the new entry is added. That copy still
        // includes the add tile if one is present.
        viewModel.uploadPhoto(photoFilePath, ArrayList(photos))
        //add
        photos.add(PrivateImageEntity(photoFilePath, "", 2))
        // The new entry uses read_type 2, so the adapter shows the local file path straight away,
        // before the server confirms it.
        adapter?.setDataList(photos)
    }


    private fun onOrdersClick(view: View) {
        activity.startActivity(Intent(activity, OrdersActivity::class.java))
    }

    private fun onPrivatePhotosLoaded(
        viewModel: MeViewModel,
        fragment: BasePickPhotoFragment<*, *>,
        list: List<PrivateImageEntity>?
    ) {
        // The list is replaced rather than merged, and a null list leaves it empty.
        photos.clear()
        if (list != null) {
            photos.addAll(list)
        }
        // The count is taken before the add tile goes in, so 3 server photos show "3" while the
        // adapter gets 4 entries.
        binding.photoCountText.text = photos.size.toString() + ""
        binding.photoList.visibility = View.VISIBLE
        // The add tile is inserted only while PhotoPreviewHelper says the count is not full.
        if (!PhotoPreviewHelper.isFull(photos.size)) {
            photos.add(0, PrivateImageEntity("", "", -1))
        }
        binding.privatePhotoItem.setOnClickListener(this::onPhotoAddClick)
        if (adapter == null) {
            binding.photoList
                .setLayoutManager(
                    LinearLayoutManager(
                        activity,
                        RecyclerView.HORIZONTAL,
                        false
                    )
                )
            adapter = PrivatePhotoAdapter(activity)
            binding.photoList.adapter = adapter
            adapter!!.setOnItemClickListener { holder, view, position ->
                onPhotoItemClick(
                    viewModel,
                    fragment,
                    holder,
                    view,
                    position
                )
            }
        }
        // Every load pushes the whole list to the adapter, whether the adapter was just created or
        // already existed.
        adapter!!.setDataList(photos)
    }
}
