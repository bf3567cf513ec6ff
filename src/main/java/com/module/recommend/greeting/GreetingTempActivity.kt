/*
 * Lets the user set the two greeting template pictures received in the "tempInfo" extra, shows
 * them in a two-column grid, and submits them. A slot with no image or a failed status shows a
 * local add-picture image and opens the photo picker. A slot under review shows its status label.
 * Any other slot shows an edit icon and can be replaced. A picked picture's URL is written into
 * mTempList, and updateSureState then reads that list, the review states and the agreement tick to
 * decide whether the confirm button submits.
 */
package com.module.recommend.greeting

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.adapter.KAbsRecyclerAdapter
import com.sollelix.android.common.adapter.KViewHolder
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.DimensionUtil
import com.sollelix.android.common.utils.StringUtils
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.URLSpanNoUnderline
import com.sollelix.android.common.view.emoticon.SpanBuilder
import com.sollelix.android.delegate.BasePickPhotoActivity
import com.sollelix.android.protocols.base.DispatcherUrls
import com.module.recommend.RecommendResources
import com.module.recommend.databinding.ModuleRecommendGreetingTempActivityBinding
import com.module.recommend.greeting.entity.GreetingTempEntity

/**
 * 自定义打招呼模板的提交
 *
 */
class GreetingTempActivity : BasePickPhotoActivity() {

    private val mTempList: ArrayList<GreetingTempEntity> by lazy {
        // The extra must be present, as put by start; without it the non-null assertion throws the
        // first time the list is read.
        intent.getParcelableArrayListExtra<GreetingTempEntity>("tempInfo")!!
    }

    private lateinit var mDataBinding: ModuleRecommendGreetingTempActivityBinding

    /**
     * The view model is constructed directly rather than taken from a base class, so its error
     * LiveData is observed explicitly in onCreate.
     */
    private val mGreetingTempVM: GreetingTempVM by lazy { GreetingTempVM(application) }

    companion object {
        @JvmStatic
        fun start(context: Context, tempList: ArrayList<GreetingTempEntity>) {
            context.startActivity(Intent(context, GreetingTempActivity::class.java)
                .putParcelableArrayListExtra("tempInfo", tempList)
            )
        }
    }

    override fun getPickMode(): Int = pickMode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataBinding = DataBindingUtil.setContentView(this, RecommendResources.layout.module_recommend_greeting_temp_activity)

        mDataBinding.recyclerview.layoutManager = GridLayoutManager(this, 2)
        val adapter = KAbsRecyclerAdapter<GreetingTempEntity, KViewHolder>(this)
        adapter.setItemLayout { RecommendResources.layout.module_recommend_greeting_temp_item }
        // Each bind chooses one of three looks from the item's image and status; the listeners
        // capture this position and holder so a picked picture lands in the matching list entry.
        adapter.setOnBind { viewHolder, item, position ->
            if (StringUtils.isEmpty(item.image)
                || item.status == GreetingTempVM.statusFailedWithFlag
                || item.status == GreetingTempVM.statusFailed
            ) {
                // no usable picture yet: show the built-in "add picture" image
                val uri = "android.resource://" +
                    resources.getResourcePackageName(RecommendResources.drawable.greeting_add_picture) + "/" +
                    resources.getResourceTypeName(RecommendResources.drawable.greeting_add_picture) + "/" +
                    resources.getResourceEntryName(RecommendResources.drawable.greeting_add_picture)
                AppContextHolder.getImageLoader().loadRoundImage(this,
                    uri,
                    viewHolder?.getView(RecommendResources.id.iv_picture) as ImageView?,
                    DimensionUtil.dp2px(this, 4f),
                    RecommendResources.drawable.greeting_placeholder)
                viewHolder?.setOnClickListener(RecommendResources.id.iv_picture, PictureClickListener(
                    this, position, viewHolder
                ))
            } else {
                AppContextHolder.getImageLoader().loadRoundImage(this,
                    DispatcherUrls.resolveDownloadUrl(item.image),
                    viewHolder?.getView(RecommendResources.id.iv_picture) as ImageView?,
                    DimensionUtil.dp2px(this, 4f),
                    RecommendResources.drawable.greeting_placeholder)
                // Both checking states only show a label and set no click listener in this branch,
                // so slots under review cannot be replaced from here.
                when (item.status) {
                    GreetingTempVM.statusChecking -> {
                        viewHolder?.setVisible(RecommendResources.id.tv_status, true)
                        viewHolder?.setText(
                            RecommendResources.id.tv_status,
                            resources.getString(RecommendResources.string.greeting_status_checking)
                        )
                    }
                    GreetingTempVM.statusCheckingWithFlag -> {
                        viewHolder?.setVisible(RecommendResources.id.tv_status, true)
                        viewHolder?.setText(
                            RecommendResources.id.tv_status,
                            resources.getString(RecommendResources.string.greeting_status_checking_flag)
                        )
                    }
                    else -> {
                        viewHolder?.setVisible(RecommendResources.id.tv_status, false)
                        viewHolder?.setVisible(RecommendResources.id.iv_edit, true)
                        // Slots with an accepted image show the edit icon and use the alternate
                        // listener to swap the picture.
                        viewHolder?.setOnClickListener(RecommendResources.id.iv_picture, PictureClickListenerAlt(
                            this, position, viewHolder
                        ))
                    }
                }
            }
        }
        mDataBinding.recyclerview.adapter = adapter
        adapter.setData(mTempList)

        // Toggling the tick re-evaluates the confirm button, because agreement is one of its
        // conditions.
        mDataBinding.flProtocolAgree.setOnClickListener {
            mDataBinding.ivProtocolAgree.isSelected = !mDataBinding.ivProtocolAgree.isSelected
            updateSureState()
        }
        // The text must contain at least two '#' separators: part 0 and part 2 are plain text and
        // part 1 becomes the rule link, and fewer parts make the index access throw.
        val desc = resources.getString(RecommendResources.string.greeting_protocol).split("#")
        val span = SpanBuilder().appendWithSpans(desc[0]).appendWithSpans(
            desc[1],
            URLSpanNoUnderline("${DispatcherUrls.getH5Url()}/views/rule/greeting_word_template.html", true),
            ForegroundColorSpan(resources.getColor(RecommendResources.color.greeting_link))
        )
            .appendWithSpans(desc[2])
        // Without a link movement method, taps on the URL span would not be handled.
        mDataBinding.tvProtocolAgree.movementMethod = LinkMovementMethod.getInstance()
        mDataBinding.tvProtocolAgree.text = span
        // The agreement row is only made visible when both slots start without an image; otherwise
        // this code leaves it as laid out, and updateSureState treats a hidden row as already
        // agreed.
        if (mTempList.size > 1
            && StringUtils.isEmpty(mTempList[0].image)
            && StringUtils.isEmpty(mTempList[1].image)
        ) {
            mDataBinding.flProtocolAgree.visibility = View.VISIBLE
            mDataBinding.tvProtocolAgree.visibility = View.VISIBLE
        }

        observe(mGreetingTempVM.errorLiveData) {
            ToastUtils.show(this, it?.message, 1)
            dismissProgress()
        }
    }

    /**
     * Called after each picture pick and each agreement toggle, but not in onCreate, so the
     * overlay and button keep their laid-out state until the first such event.
     */
    private fun updateSureState() {
        // Both slots need a non-empty image; a list with only one entry fails here and, through
        // short-circuiting, is never indexed at position 1.
        val isPictureOK = mTempList.size > 1
            && StringUtils.isNotEmpty(mTempList[0].image)
            && StringUtils.isNotEmpty(mTempList[1].image)
        // True when the higher of the two codes is a checking state (either slot under review),
        // which blocks submission.
        val isCheckOK = Math.max(
            mTempList[0].status,
            mTempList[1].status
        ) == GreetingTempVM.statusCheckingWithFlag
            || Math.max(
                mTempList[0].status,
                mTempList[1].status
            ) == GreetingTempVM.statusChecking
        val agreeVisible = mDataBinding.flProtocolAgree.visibility == View.VISIBLE
        // With the row hidden, agreement counts as given; with it shown, the tick must be
        // selected.
        val isAgreeOK = !agreeVisible || mDataBinding.ivProtocolAgree.isSelected
        // For example, with two images set, neither status a checking code, and the box ticked,
        // the overlay hides and the button submits.
        if (isAgreeOK && isPictureOK && !isCheckOK) {
            mDataBinding.tvSureOverlay.visibility = View.GONE
            mDataBinding.btnSure.setOnClickListener {
                showProgress(null)
                // uploaded and saved: the editor is done
                mGreetingTempVM.updateGreetingWordAnchorImg(mTempList) { finish() }
            }
        } else {
            mDataBinding.tvSureOverlay.visibility = View.VISIBLE
            // Removing the listener makes the button inert while the overlay covers it, so a
            // previously enabled submit cannot fire after a condition stops holding.
            mDataBinding.btnSure.setOnClickListener(null)
        }
    }

    /**
     * Used for empty or failed slots. Each click registers a result callback for its slot and then
     * starts the picker.
     */
    private class PictureClickListener(
        private val activity: GreetingTempActivity,
        private val position: Int,
        private val holder: KViewHolder
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            activity.setOnPictureResultListener(object : BasePickPhotoActivity.PictureResultListener {
                override fun onPictureResult(file: Uri?, url: String?) {
                    // The returned URL replaces the slot's image in the list that is submitted and
                    // checked, so a null URL clears it and keeps the button disabled.
                    activity.mTempList[position].image = url
                    AppContextHolder.getImageLoader().loadRoundImage(activity,
                        url,
                        holder.getView(RecommendResources.id.iv_picture) as ImageView,
                        DimensionUtil.dp2px(activity, 4f),
                        RecommendResources.drawable.greeting_placeholder)
                    // Re-evaluating here is what enables confirm once both slots have pictures.
                    activity.updateSureState()
                }
            })
            activity.pickPhoto()
        }

    }

    /**
     * Used for slots with an accepted image. It has the same body as PictureClickListener, so
     * replacing a picture also rewrites the list entry and re-checks the button.
     */
    private class PictureClickListenerAlt(
        private val activity: GreetingTempActivity,
        private val position: Int,
        private val holder: KViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.setOnPictureResultListener(object : BasePickPhotoActivity.PictureResultListener {
                override fun onPictureResult(file: Uri?, url: String?) {
                    activity.mTempList[position].image = url
                    AppContextHolder.getImageLoader().loadRoundImage(activity,
                        url,
                        holder.getView(RecommendResources.id.iv_picture) as ImageView,
                        DimensionUtil.dp2px(activity, 4f),
                        RecommendResources.drawable.greeting_placeholder)
                    activity.updateSureState()
                }
            })
            activity.pickPhoto()
        }

    }
}
