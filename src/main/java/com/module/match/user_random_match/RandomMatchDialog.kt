/*
 * Shows the outcome of a random match in a dialog of fixed width. The dialog holds the matched
 * anchor's avatar and the logged-in user's avatar, a success or failure title, and the matching
 * degree highlighted in a sentence. create is the only way to build it, and it yields null without
 * a context. All content is bound once in init. A tap on the action area reports accept or decline
 * to the optional listener and then closes the dialog.
 */
package com.module.match.user_random_match

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.utils.DimensionUtil
import com.sollelix.android.common.utils.TextFontUtil
import com.sollelix.android.common.view.SafeClickListener
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.entity.UserMatchResult
import com.module.match.R

class RandomMatchDialog private constructor(
	context: Context,
	private val isSuccess: Boolean,
	private val result: UserMatchResult?,
	themeResId: Int,
	private val listener: MatchDialogListener?
) : Dialog(context, themeResId) {
	private val contentView: View

	companion object {
		fun create(
			context: Context?,
			isSuccess: Boolean,
			result: UserMatchResult?,
			listener: MatchDialogListener?
		): RandomMatchDialog? {
			// Without a context, no dialog is built and the caller gets null.
			context ?: return null
			return RandomMatchDialog(
				context,
				isSuccess,
				result,
				R.style.ModuleMatchDialog,
				listener
			)
		}
	}

	init {
		contentView = LayoutInflater.from(context).inflate(R.layout.module_match_dialog_random_match, null)
		setContentView(contentView)
		TextFontUtil.getInstance().applyFont(
			findViewById(R.id.tv_match_label),
			TextFontUtil.FONT_DEFAULT
		)
		setCanceledOnTouchOutside(true)
		setCancelable(true)
		// Everything below, including the action click handler and the title, is bound only when
		// the result carries anchor info. Otherwise the layout keeps its defaults and no action
		// handler is set here.
		result?.anchor_info?.let { anchor ->
			AppContextHolder.getImageLoader()
				.loadImage(
					getContext(),
					DispatcherUrls.resolveDownloadUrl(DispatcherUrls.resolveDownloadUrl(anchor.avatar)),
					findViewById<ImageView>(R.id.iv_anchor_avatar),
					R.drawable.module_match_default_avatar
				)
			// The user's avatar is loaded only when someone is logged in.
			UserManager.loginUser?.let { user ->
				AppContextHolder.getImageLoader()
					.loadImage(
						getContext(),
						DispatcherUrls.resolveDownloadUrl(DispatcherUrls.resolveDownloadUrl(user.avatar)),
						findViewById<ImageView>(R.id.iv_user_avatar),
						R.drawable.module_match_default_avatar
					)
			}

			findViewById<LinearLayout>(R.id.ll_match_action)?.setOnClickListener(object :
				SafeClickListener() {
				override fun onSafeClick(v: View) {
					onActionClick(this@RandomMatchDialog)
				}
			})
			val title =
				getContext().getString(
					if (isSuccess) R.string.module_match_success_title
					else R.string.module_match_fail_title
				)
			findViewById<TextView>(R.id.tv_match_title)?.setText(title)
			// For example, a matching degree of 85 gives "85%", which is placed into the
			// fate-value string resource.
			val textContent = "${result.matching_degree}%"
			val txt = String.format(getContext().getString(R.string.module_match_fate_value), textContent)
			val ssb = SpannableStringBuilder(txt)
			// Highlight the matching degree inside the formatted text
			val start = txt.indexOf(textContent)
			// indexOf finds the first place the percent text occurs in the formatted string, and
			// the span covers exactly that text's length.
			ssb.setSpan(
				ForegroundColorSpan(getContext().resources.getColor(R.color.module_match_fate_highlight)),
				start,
				start + textContent.length,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			)
			findViewById<TextView>(R.id.tv_match_fate)!!.let {
				it.text = ssb
			}
		}
	}

	override fun show() {
		// The window attributes are changed after super.show. They give a width of 302 dp,
		// converted to pixels, and a height that wraps the content.
		super.show()
		window?.let {
			val params = it.attributes
			params.width = DimensionUtil.dp2px(context, 302f)
			params.height = WindowManager.LayoutParams.WRAP_CONTENT
			it.attributes = params
		}
	}

	override fun onDetachedFromWindow() {
		// A dialog still showing when its window detaches is dismissed first, and then the base
		// class handles the detach.
		if (isShowing) {
			dismiss()
		}
		super.onDetachedFromWindow()
	}

	interface MatchDialogListener {
		fun onAccept()
		fun onDecline()
	}

	private fun onActionClick(dialog: RandomMatchDialog) {
		// isSuccess picks the callback, accept on success and decline on failure. With a null
		// listener nothing is called, but the dialog is still dismissed.
		if (isSuccess) {
			dialog.listener?.onAccept()
		} else {
			dialog.listener?.onDecline()
		}
		dialog.dismiss()
	}
}
