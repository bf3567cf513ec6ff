/*
 * Builds the host-only part of the profile header from a view stub and keeps its diamond count
 * updated as the user changes. For non-hosts inflateHostHead returns before inflating, leaving
 * binding and diamondText unset, and bindViewModel checks the same flag so updateDiamond never
 * runs for them. A system-config switch picks which of two layouts shows the diamond count; either
 * one opens the income detail screen. Other items open screens by class name or open the rank page
 * in the in-app browser.
 */
package com.module.user.me_tab.header;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.common.utils.NumberUtils;
import com.sollelix.android.common.webview.BrowserActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.base.arch.lifecycle.ext.LiveDataExtKt;
import com.module.user.databinding.ModuleUserFragmentHeadHostBinding;
import com.module.user.income.IncomeDetailActivity;
import com.module.user.me_tab.MeViewModel;
import com.module.user.task.TaskCallNewVipActivity;

public final class HeadHostPresenter extends BaseDelegate<ModuleUserFragmentHeadHostBinding> {

    /**
     * Points at incomeDiamondText or diamondText depending on the rank setting; set only for
     * hosts.
     */
    private TextView diamondText;

    public HeadHostPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final void inflateHostHead(ViewStub stub) {
        super.inflateHostHead(stub);

        //only hosts get this header
        if (!UserManager.isHost) {
            return;
        }
        bindView(DataBindingUtil.findBinding(stub.inflate()));
        binding.rankLayout.setOnClickListener(this::onRankClick);
        // The anchor-only screens (greeting settings is the recommend module's).
        binding.greetingSettingItem.setOnClickListener(v -> openScreen("com.module.recommend.greeting.GreetingSettingActivity"));
        binding.taskCallNewVipItem.setOnClickListener(v -> openScreen(TaskCallNewVipActivity.class.getName()));

        boolean turnedOff = SystemConfigManager.getInstance().isAnchorRankTurnedOff();
        // With the rank turned off the income layout is made visible and carries the count;
        // otherwise the diamond layout does, and its visibility is left as the layout sets it.
        if (turnedOff) {
            binding.incomeLayout.setVisibility(View.VISIBLE);
            binding.incomeLayout.setOnClickListener(this::onIncomeClick);

            diamondText = binding.incomeDiamondText;
        } else {
            diamondText = binding.diamondText;
            binding.diamondLayout.setOnClickListener(this::onIncomeClick);
        }
    }

    public final void bindViewModel(MeViewModel viewModel) {
        if (!UserManager.isHost) {
            return;
        }
        LiveDataExtKt.observe(getActivity(), viewModel.userLiveData, this::updateDiamond);
    }

    private void onIncomeClick(View v) {
        Context context = getContext();
        if (context != null) {
            context.startActivity(new Intent(context, IncomeDetailActivity.class));
        }
    }

    private void openScreen(String className) {
        Context context = getContext();
        if (context != null) {
            // setClassName opens a screen by name without a compile-time class reference; a null
            // context opens nothing.
            context.startActivity(new Intent().setClassName(context, className));
        }
    }

    private void onRankClick(View v) {
        // The page path and its query are appended to the H5 base URL from DispatcherUrls.
        getContext().startActivity(BrowserActivity.createIntent(getContext(),
                DispatcherUrls.getH5Url() + "/views/host/rank.html?__header=0", "MeTab"));
    }

    private void updateDiamond(LoginUserEntity loginUserEntity) {
        // The observed user is ignored; the count comes from UserManager.asset and shows "0" while
        // that is null.
        if (null == UserManager.asset) {
            diamondText.setText("0");
            return;
        }

        diamondText.setText(NumberUtils.format(UserManager.asset.available_diamond) + "");
    }
}
