/*
 * Shows a grid of labels from the view model, lets the user toggle up to three of them, and
 * submits the selected ones. A successful submit and the skip button both leave for a main screen
 * chosen by the logged-in user's role. initViewObservable binds the labels LiveData to a fresh
 * LabelAdapter and binds the submitted LiveData to navigation, while initView wires the submit and
 * skip buttons. Selection lives in the isSelect flag of each LableItem the adapter holds, and both
 * the grid click handler and the submit button read it.
 */
package com.module.user.register.view;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.protocols.entity.LableItem;
import com.module.user.UserBindingIds;
import com.module.user.UserResIds;
import com.module.user.databinding.ModuleUserActivityLabelBinding;
import com.module.user.register.adapter.LabelAdapter;
import com.module.user.register.viewmodel.LabelViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * <標签选择页面><br> 
 * */
public class LabelActivity extends BaseActivity<ModuleUserActivityLabelBinding, LabelViewModel> {
    /**
     * Stays null until the first labels value arrives and is replaced on every later one, so the
     * click handlers read this field instead of keeping their own adapter.
     */
    LabelAdapter adapter;

    @Override
    public final int getVariableId() {
        return UserBindingIds.labelViewModel;
    }

    @Override
    public final int getLayoutId() {
        return UserResIds.LayoutRes.module_user_activity_label;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On API 23 and up, the window is laid out behind a transparent status bar, and this runs
        // on every resume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //去除半透明状态栏 
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //View全屏 
            View decorView = window.getDecorView();
            // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps the
            // insets steady when bars change. DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets
            // setStatusBarColor take effect.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //设置状态栏颜色为透明 
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Dark status bar icons are reapplied on each resume, so they hold after returning to this
        // screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarDarkFont(this);
        }
    }

    @Override
    public final boolean isRegisterEventBus() {
        return false;
    }

    @Override
    public final void initParam() {

    }

    @Override
    public final void initViewObservable() {
        super.initViewObservable();
        // Every emission builds a new adapter and click listener over the new list. Only isSelect
        // flags already set on the new items survive.
        viewModel.labels.observe(this, new Observer<List<LableItem>>() {
            @Override
            public final void onChanged(final List<LableItem> labels) {
                adapter = new LabelAdapter(LabelActivity.this, labels);
                binding.labelGrid.setAdapter(adapter);
                binding.labelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (adapter.labels != null) {
                            // Counts the current selections before the tapped item is toggled.
                            int count = 0;
                            for (LableItem label : adapter.labels) {
                                if (label.isSelect) {
                                    count++;
                                }
                            }

                            //当前是否选中
                            boolean isSelect = adapter.labels.get(position).isSelect;

                            //未选中且已选中数量达到3个
                            if (isSelect == false && count >= 3) {
                                // For example, with three labels selected, tapping a fourth shows
                                // this toast and changes nothing. Tapping one of the selected
                                // three passes this check and drops the count to two.
                                ToastUtils.show(LabelActivity.this, getString(UserResIds.StringRes.label_select_max));
                                return;
                            }

                            //状态更改
                            adapter.labels.get(position).isSelect = !isSelect;
                            // Redraws the grid so the tapped cell shows its new isSelect state.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        // Only a true value navigates away; the result of a failed save never reaches this branch.
        viewModel.submitted.observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(final Boolean submited) {
                if (submited) {
                    String router = "/activity_user_app/main_activity";
                    // A role of "anchor" picks the host main screen, and any other role picks the
                    // user one. equals is called on the literal, so a null role takes the user
                    // route.
                    if ("anchor".equals(UserManager.loginUser.user_role)) {
                        router = "/activity_host_app/main_activity";
                    }
                    ARouter.getInstance()
                            .build(router)
                            .navigation();
                    // Finishing keeps back navigation from returning to label selection.
                    LabelActivity.this.finish();
                }
            }
        });
    }

    @Override
    public final void initView() {
        super.initView();
        
        //完成按钮点击事件
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Before the first labels arrive there is no adapter, so a tap does nothing.
                if (adapter == null || adapter.labels == null) {
                    return;
                }

                List<LableItem> labels = adapter.labels;
                List<LableItem> selectedLabels = new ArrayList<LableItem>();
                for (LableItem label : labels) {
                    if (label.isSelect) {
                        selectedLabels.add(label);
                    }
                }

                // At least one label is required here. The limit of three is enforced earlier,
                // when labels are tapped.
                if (selectedLabels.isEmpty()) {
                    showToast(getString(UserResIds.StringRes.label_select_empty));
                    return;
                }

                // Navigation does not happen here; it waits for the submitted LiveData to turn
                // true.
                viewModel.submitLabels(selectedLabels);
            }
        });
        
        //跳过按钮点击事件
        binding.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Uses the same role-based routing as a successful submit but saves no labels.
                String router = "/activity_user_app/main_activity";
                if ("anchor".equals(UserManager.loginUser.user_role)) {
                    router = "/activity_host_app/main_activity";
                }
                ARouter.getInstance()
                        .build(router)
                        .navigation();
                LabelActivity.this.finish();
            }
        });
    }

    @Override
    protected final void onEventReceived(final EventWrapper event) {
        super.onEventReceived(event);
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
