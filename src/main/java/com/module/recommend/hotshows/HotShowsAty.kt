/*
 * Fills the fl_container frame with HotshowsFrag, lays the window out full screen and records an
 * entry event each time the view is set up.
 */
package com.module.recommend.hotshows

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.sollelix.android.mvvm.base.BaseActivity
import com.sollelix.android.statistics.EventTracker
import com.module.recommend.RecommendResources
import com.module.recommend.databinding.ModuleRecommendHotshowsAtyBinding

class HotShowsAty : BaseActivity<ModuleRecommendHotshowsAtyBinding, HotshowsVM>() {

    private val TAG = "HotShowsAty"
    companion object {}

    override fun getLayoutId(): Int {
        return RecommendResources.layout.module_recommend_hotshows_aty
    }

    override fun initView() {
        super.initView()
        val window = window
        // From Android M on, content is laid out behind a transparent status bar whose background
        // the window draws. Earlier versions keep the default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val flags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = flags
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        supportFragmentManager.beginTransaction().replace(RecommendResources.id.fl_container,
                HotshowsFrag()).commit()

        // This records the entry on every initView call, including when the activity is recreated.
        EventTracker.trackEvent(this, "recommd", "rec-video", "enter")
    }

    override fun getVariableId(): Int {
        return 0
    }

}
