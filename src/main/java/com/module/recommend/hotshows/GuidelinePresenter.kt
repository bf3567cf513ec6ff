/*
 * Shows a one-time swipe hint over a ViewPager2 page and plays a short scroll demo. A per-instance
 * flag and a stored preference both gate showGuideline, so it runs at most once per presenter and
 * never again once the preference is set. The hint is inflated from a stub in the given holder and
 * made visible after 500 ms. Touching it hides it, saves the preference and cancels a demo that
 * has not yet started. After 800 ms, unless the hint was dismissed, the pager scrolls 70 dp over
 * 2000 ms with user input off.
 */
package com.module.recommend.hotshows

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.smoothScrollBy
import com.sollelix.android.common.adapter.RecyclerItemViewHolder
import com.sollelix.android.common.utils.DimensionUtil
import com.sollelix.android.common.prefs.PreferenceStoreFactory
import com.module.recommend.R

class GuidelinePresenter(val ctx: Context, val viewPager2: ViewPager2) {

    private var guidelineShown: Boolean = false

    fun showGuideline(holder: RecyclerItemViewHolder?) {
        // Set before the preference check, so even a call that finds the hint already seen makes
        // later calls return here.
        if (guidelineShown) return
        guidelineShown = true
        var guided: Boolean = PreferenceStoreFactory.getStore().get(ctx, guidelineKey, false) as Boolean
        if (guided) return

        // With no holder or stub the hint view is null: the scroll demo below still runs, and is
        // saved as seen, since no hint is there to be touched.
        val vsGuideline: ViewStub? = holder?.getView<ViewStub>(R.id.vs_guideline)
        val guideline: View? = vsGuideline?.inflate()
        if (guideline == null) PreferenceStoreFactory.getStore().put(ctx, guidelineKey, true)

        guideline?.apply {
            postDelayed(object : Runnable {
                override fun run() {
                    visibility = View.VISIBLE
                }
            }, 500)

            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
                    visibility = View.GONE
                    // The delayed demo below reads this flag, so a touch within the first 800 ms
                    // skips the scroll.
                    guided = true
                    // Restores input in case the touch lands while the demo has it switched off.
                    viewPager2.isUserInputEnabled = true
                    PreferenceStoreFactory.getStore().put(ctx, guidelineKey, true)
                    setOnTouchListener(null)
                    return true
                }
            })
        }

        val duration = 2000
        viewPager2.postDelayed(object : Runnable {
            override fun run() {
                if (guidelineShown && !guided) {
                    // Input stays off for the scroll's 2000 ms so a drag cannot fight it; the
                    // runnable below turns it back on after the same delay.
                    viewPager2.isUserInputEnabled = false
                    viewPager2.smoothScrollBy(
                        0,
                        DimensionUtil.dp2px(viewPager2.context, 70F),
                        duration
                    )
                    viewPager2.postDelayed(object : Runnable {
                        override fun run() {
                            viewPager2.isUserInputEnabled = true
                        }
                    }, duration.toLong())
                }
            }
        }, 800)
    }

    companion object {
        private val guidelineKey: String = "moduel_recommend_hotshows_guideline_finger"
    }
}
