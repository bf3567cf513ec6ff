/*
 * Shows a hint view to signed-in users whose type is not "normal", at most once per 24 hours, and
 * hides it when tapped. The constructor loads the last show time from the preference store and
 * wires the tap handler. updateVisibility decides and applies the visibility, and writes the new
 * time back whenever it shows the hint, so the limit holds across controller instances.
 */
package com.module.message.msg_tab.helper;

import android.view.View;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.view.SafeClickListener;
import com.sollelix.android.global.user.UserManager;

/** 消息Tab提示视图可见性控制器 */
public final class HintVisibilityController {
    private final String lastShowTimeKey = "LAST_SHOW_HINT_TIME"; //上次展示时间对应的Pref key
    public long lastShowTime = 0;
    private View view;
    private boolean visible = false;

    public HintVisibilityController(View root) {
        // Defaults to 0 when nothing is stored, so the first check always finds more than 24 hours
        // elapsed.
        lastShowTime = (long) PreferenceStoreFactory.getStore().get(AppContextHolder.getContext(), lastShowTimeKey, 0L); //初始化时从pref读取lastShowTime
        this.view = root;
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                view.setVisibility(View.GONE);
                visible = false;
            }
        });
    }

    public final void updateVisibility() {
        if (view == null) { //无视图，不处理
            return;
        }
        // Once shown, the hint stays up until tapped, because later calls return here without
        // rechecking the time.
        if (visible) { //已可见，不处理
            return;
        }

        if (!UserManager.isLoggedIn() || "normal".equals(UserManager.getUserType())) {
            visible = false;
        } else { //已登录且非普通用户，检查过去的24小时内是否展示过
            // 1000 × 60 × 60 × 24 = 86,400,000 ms, so a hint shown at time T can reappear only on
            // a call made after T + 86,400,000.
            if (System.currentTimeMillis() - lastShowTime > 1000L * 60 * 60 * 24) { //距离上次展示超过了24小时
                lastShowTime = System.currentTimeMillis();
                visible = true; //可见
                PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), lastShowTimeKey, lastShowTime);
            } else { //24小时内有显示
                visible = false;
            }
        }

        view.setVisibility(visible ? View.VISIBLE : View.GONE); //更新视图可见性
    }

}
