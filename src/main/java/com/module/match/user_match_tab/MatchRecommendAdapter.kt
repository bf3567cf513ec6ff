/*
 * Shows one view per recommended match in a tab cloud, with the match's avatar and nickname, and
 * reports taps through ItemClickListener. createItemView inflates and binds views on demand and
 * keeps each one in viewList. setEntities replaces entityList and then either rebinds those kept
 * views in place or clears them and asks the cloud to rebuild.
 */
package com.module.match.user_match_tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.common.view.MarqueeTextView
import com.sollelix.android.common.view.tabcloud.TabCloudAdapter
import com.sollelix.android.protocols.base.DispatcherUrls
import com.sollelix.android.protocols.entity.MatchRecommendEntity
import com.module.match.R

class MatchRecommendAdapter(
	private val context: Context,
	private val listener: ItemClickListener
) : TabCloudAdapter() {

	interface ItemClickListener {
		fun onItemClick(entity: MatchRecommendEntity?)
	}

	private val TAG = MatchRecommendAdapter::class.java.simpleName
	private var viewList: ArrayList<View> = ArrayList()
	private var entityList: ArrayList<MatchRecommendEntity> = ArrayList()

	override fun getCount(): Int {
		return entityList.size
	}

	/**
	 * The entity is kept in the view's tag, not captured by the click lambda, so an in-place
	 * rebind in setEntities also changes what a tap reports.
	 */
	override fun createItemView(context: Context, position: Int, parent: ViewGroup): View {
		Logger.log(TAG, "new imageView" + entityList.get(position).user_id)
		val view = LayoutInflater.from(context).inflate(R.layout.module_match_item_recommend, parent, false)
		view.tag = entityList.get(position)
		view.setOnClickListener { v ->
			listener.onItemClick(v.tag as? MatchRecommendEntity)
		}
		AppContextHolder.getImageLoader().loadImage(
			context,
			DispatcherUrls.resolveDownloadUrl(entityList.get(position).avatar),
			view.findViewById<AppCompatImageView>(R.id.iv_avatar),
			R.drawable.module_match_default_avatar
		)

		view.findViewById<MarqueeTextView>(R.id.tv_nick_name)?.setText(entityList.get(position).nick_name)
		// The view is kept so that setEntities can reuse it when the new list has as many entries
		// as there are views built.
		viewList.add(view)
		return view
	}

	@Synchronized
	fun setEntities(data: List<MatchRecommendEntity>) {
		Logger.log(TAG, "SIZE:" + data.size)
		entityList.clear()
		entityList.addAll(data)
		// Rebind the existing views when the count is unchanged, otherwise rebuild them
		if (data.size == entityList.size && viewList.size == data.size) {
			viewList.forEachIndexed { index, view ->
				val it = entityList.get(index)
				view.tag = it
				AppContextHolder.getImageLoader().loadImage(
					context,
					DispatcherUrls.resolveDownloadUrl(it.avatar),
					view.findViewById<AppCompatImageView>(R.id.iv_avatar),
					R.drawable.module_match_default_avatar
				)
				view.findViewById<MarqueeTextView>(R.id.tv_nick_name)?.setText(it.nick_name)
			}
		} else {
			viewList.clear()
			notifyDataSetChanged()
		}
	}

	override fun getItemType(position: Int): Int {
		// The type cycles through five values: positions 0 to 4 give types 0 to 4, and position 5
		// gives 0 again.
		return position % 5
	}

	// Full opacity from 0.7 upwards, linear below it, never under 0.2
	override fun applyFadeAlpha(childView: View, unalignedAlpha: Float) {
		// 1.4285715 is about 1/0.7, so the ramp reaches 1 at 0.7. For example, 0.35 gives 0.5,
		// while 0.1 gives about 0.14 and is raised to 0.2.
		val alpha = if (unalignedAlpha > 0.7) 1f else unalignedAlpha * 1.4285715f
		childView.alpha = if (alpha < 0.2) 0.2f else alpha
	}
}
