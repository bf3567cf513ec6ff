/*
 * Shows the current review state of the two greeting template pictures and routes the user to
 * editing them. Templates are loaded from the view model on every resume and again when the
 * template row is tapped. The observer turns the higher of the two status codes into a label,
 * shows a dialog for the two failed states, and rebinds the row so later taps open the picture
 * editor with the loaded list. Both observers dismiss the loading indicator before checking their
 * value.
 */
package com.module.recommend.greeting

import android.annotation.SuppressLint
import android.view.View
import com.base.arch.lifecycle.ext.observe
import com.sollelix.android.common.utils.ToastUtils
import com.sollelix.android.common.view.dialog.widget.alert.CommonDialog
import com.sollelix.android.mvvm.base.BaseActivity
import com.module.recommend.RecommendResources
import com.module.recommend.databinding.ModuleRecommendGreetingSettingActivityBinding

/**
 * the setting act to check template of the greeting
 *
 */
@SuppressLint("CheckResult")
class GreetingSettingActivity : BaseActivity<ModuleRecommendGreetingSettingActivityBinding, GreetingTempVM>() {

    override fun initView() {
        super.initView()
        binding.llEditWord.setOnClickListener {
            GreetingWordEditActivity.start(this)
        }
        binding.tvTemplate.setOnClickListener {
            // This reload-only listener stays in place until a list with at least two entries
            // arrives; after that the listener set in the observer replaces it.
            viewModel.loadGreetingTemplates()
            ToastUtils.show(this, RecommendResources.string.greeting_template_loading, 1)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViewObservable() {
        super.initViewObservable()
        observe(viewModel.getTemplateLiveData()) {
            dismissLoading()
            it ?: return@observe
            // Both entries are read by index below, so a null list or one with fewer than two
            // entries is ignored and the row keeps its previous text and listener.
            if (it.size < 2) return@observe
            // One combined state is taken from the higher numeric code of the two slots; for codes
            // 1 and 3, the branch matching 3 is used. Any code not listed falls back to the "none"
            // label.
            val status = when (Math.max(it[0].status, it[1].status)) {
                GreetingTempVM.statusChecking -> RecommendResources.string.greeting_status_checking
                GreetingTempVM.statusChecked -> RecommendResources.string.greeting_status_checked
                GreetingTempVM.statusFailed -> RecommendResources.string.greeting_status_failed
                GreetingTempVM.statusCheckingWithFlag -> RecommendResources.string.greeting_status_checking_flag
                GreetingTempVM.statusFailedWithFlag -> RecommendResources.string.greeting_status_failed_flag
                else -> RecommendResources.string.greeting_status_none
            }
            binding.tvTemplate.text =
                "${resources.getString(RecommendResources.string.greeting_template)}（${resources.getString(status)}）"
            // The lambda captures this emission's list, so the editor always opens with the latest
            // loaded entries.
            binding.tvTemplate.setOnClickListener { v: View ->
                GreetingTempActivity.start(this, it)
            }
            // This runs on every emission, and onResume reloads each time, so the dialog reappears
            // whenever the screen returns while the combined status is still a failed one.
            when (Math.max(it[0].status, it[1].status)) {
                GreetingTempVM.statusFailed -> CommonDialog.builder(this)
                    .setTitle(getStringRes(RecommendResources.string.greeting_failed_title))
                    .setMessage(getStringRes(RecommendResources.string.greeting_failed_content))
                    .setPositiveButton(getStringRes(RecommendResources.string.greeting_failed_action)) { dialogInterface, i ->
                        dialogInterface.dismiss()
                        GreetingTempActivity.start(this, it)
                    }
                    .create()
                    .show()
                GreetingTempVM.statusFailedWithFlag -> CommonDialog.builder(this)
                    .setTitle(getStringRes(RecommendResources.string.greeting_status_failed_flag))
                    .setMessage(getStringRes(RecommendResources.string.greeting_failed_flag_content))
                    .setNegativeButton(getStringRes(RecommendResources.string.greeting_dialog_confirm))
                    .create()
                    .show()
            }
        }
        observe(viewModel.errorLiveData) {
            dismissLoading()
            it ?: return@observe
            ToastUtils.show(this, it.message, 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading here refreshes the status after returning from the word or picture editor.
        viewModel.loadGreetingTemplates()
    }

    override fun getLayoutId(): Int = RecommendResources.layout.module_recommend_greeting_setting_activity

}
