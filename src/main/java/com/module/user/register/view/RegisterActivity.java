/*
 * Collects a nickname, an age and a gender for the logged-in user and sends them through the view
 * model. When registerSuccess turns true, it opens LabelActivity and finishes. Nickname and age
 * are entered through an input dialog and a number picker. After each change, refreshSubmitState
 * restyles the next button, while the button's click handler re-checks both fields itself. Gender
 * is held only as the selected state of four views, an icon and a text for each sex, kept in step
 * by their click listeners, with female selected by default.
 */
package com.module.user.register.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.InputDialog;
import com.sollelix.android.common.view.dialog.widget.NumberPickDialog;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.statistics.EventTracker;
import com.module.user.UserBindingIds;
import com.module.user.UserResIds;
import com.module.user.databinding.ModuleUserActivityRegisterBinding;
import com.module.user.register.viewmodel.RegisterViewModel;

/**
 * <注册账号><br>
 * */
public class RegisterActivity extends BaseActivity<ModuleUserActivityRegisterBinding, RegisterViewModel> {
    @Override
    public final int getVariableId() {
        return UserBindingIds.registerViewModel;
    }

    @Override
    public final int getLayoutId() {
        return UserResIds.LayoutRes.module_user_activity_register;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //去除半透明状态栏 
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //View全屏 
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //设置状态栏颜色为透明 
            window.setStatusBarColor(Color.TRANSPARENT);
        }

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
        // Only true moves on; the view model decides when to post it.
        viewModel.registerSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public final void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    /*
                    进入标签选择界面*/
                    startActivity(new Intent(RegisterActivity.this, LabelActivity.class));
                    // Finishing keeps back navigation from the label screen from returning to
                    // registration.
                    finish();
                }
            }
        });
    }

    @Override
    public final void initView() {
        super.initView();
        
        //男性按钮点击事件
        binding.maleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Each of the four gender views selects its own icon-and-text pair and clears the
                // other pair, so exactly one pair stays selected.
                binding.maleIcon.setSelected(true);
                binding.maleText.setSelected(true);
                binding.femaleIcon.setSelected(false);
                binding.femaleText.setSelected(false);
            }
        });
        
        //女性按钮点击事件
        binding.femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                binding.femaleIcon.setSelected(true);
                binding.femaleText.setSelected(true);
                binding.maleIcon.setSelected(false);
                binding.maleText.setSelected(false);
            }
        });
        
        //下一步按钮点击事件
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Gender is read from femaleText alone: female selected gives 1, anything else
                // gives 2. Since initView selects female by default, an untouched form sends 1.
                int gender = binding.femaleText.isSelected() ? 1 : 2;
                String nickName = binding.nickNameText.getText().toString();

                // The nickname is checked here as well as by refreshSubmitState, because that
                // method only restyles the button and does not block clicks.
                if (StringUtils.isEmpty(nickName)) {
                    ToastUtils.show(RegisterActivity.this, UserResIds.StringRes.nick_name_empty);
                    return;
                }

                // ageText holds an integer from the logged-in user's age or from the picker; an empty
                // age asks for one first.
                String ageText = binding.ageText.getText().toString();
                if (StringUtils.isEmpty(ageText)) {
                    ToastUtils.show(RegisterActivity.this, UserResIds.StringRes.select_age_title);
                    return;
                }
                int age = Integer.valueOf(ageText);

                // The request's outcome comes back through registerSuccess, not from this call.
                viewModel.register(nickName, age, gender);

                // The tracking event fires as soon as the request is started, before its result is
                // known.
                EventTracker.onEvent(RegisterActivity.this, "resgiter", "next");
            }
        });
        
        //年龄 点击事件
        binding.ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String inputAge = binding.ageText.getText().toString();
                int defaultAge;
                try {
                    // Text that is not an integer, such as an empty field, falls back to 18 as the
                    // picker's starting value.
                    defaultAge = Integer.parseInt(inputAge);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    defaultAge = 18;
                }
                // The picked number is handled in onAgePicked, which writes it back into ageText.
                new NumberPickDialog(RegisterActivity.this)
                        .setRange(99, 18, defaultAge)
                        .setTitleText(getResources().getString(UserResIds.StringRes.select_age_title))
                        .setOnNumberPickListener((dialog, number) -> onAgePicked(dialog, number))
                        .show();
            }
        });

        //昵称 点击事件
        binding.nickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The dialog opens with the current nickname, and input is capped at 16
                // characters.
                new InputDialog(RegisterActivity.this)
                        .setTitleText(getResources().getString(UserResIds.StringRes.edit_nick_name_title))
                        .setContentText(binding.nickNameText.getText().toString())
                        .setMaxLength(16)
                        .setOnConfirmListener((dialog, which) -> onNameEntered(dialog, which))
                        .show();
            }
        });
        
        //女性按钮点击事件
        binding.femaleIcon.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                binding.femaleIcon.setSelected(true);
                binding.femaleText.setSelected(true);
                binding.maleIcon.setSelected(false);
                binding.maleText.setSelected(false);
                binding.femaleText.setSelected(true);
                binding.maleIcon.setSelected(false);
            }
        });
        
        //男性按钮点击事件
        binding.maleText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                binding.maleIcon.setSelected(true);
                binding.maleText.setSelected(true);
                binding.femaleIcon.setSelected(false);
                binding.femaleText.setSelected(false);
                binding.maleIcon.setSelected(true);
                binding.femaleText.setSelected(false);
            }
        });
        
        //设置默认值
        if (UserManager.loginUser != null && UserManager.loginUser.nick_name != null) {
            // Prefills fields from the logged-in user if one is set. Age is copied whatever its
            // value, so ageText is never empty while a user is logged in.
            binding.nickNameText.setText(UserManager.loginUser.nick_name);
        }
        if (UserManager.loginUser != null) {
            binding.ageText.setText(String.valueOf(UserManager.loginUser.age));
        }
        // Runs after the prefill so the next button matches the prefilled fields from the start.
        refreshSubmitState();
        // Female is the initial selection, which sets gender code 1 unless the user taps the male
        // views.
        binding.femaleIcon.setSelected(true);
        binding.femaleText.setSelected(true);

    }
    /*
    刷新下一步按钮状态*/
    private void refreshSubmitState() {
        // isCompleted holds only when both nickname and age text are non-empty. It changes the
        // button's look but not whether it can be clicked.
        boolean isCompleted = StringUtils.isNotEmpty(binding.nickNameText.getText())
                && StringUtils.isNotEmpty(binding.ageText.getText());

        int customerRegisterBtnBackgroudRes = isCompleted ? UserResIds.DrawableRes.btn_next_enabled : UserResIds.DrawableRes.btn_next_disabled;
        int customerRegisterBtnTextColorRes = isCompleted ? UserResIds.ColorRes.btn_next_text_enabled : UserResIds.ColorRes.btn_next_text_disabled;
        binding.nextButton.setBackgroundResource(customerRegisterBtnBackgroudRes);
        // getColorRes turns the color resource id into a color value before it is applied.
        binding.nextButton.setTextColor(getColorRes(customerRegisterBtnTextColorRes));
    }
    /*
    完成用户名的输入*/
    private void onNameEntered(DialogInterface dialog, int which) {
        // The cast relies on this callback being set only on an InputDialog, as it is in the
        // nickname click handler.
        dialog.dismiss();
        binding.nickNameText.setText(((InputDialog) dialog).getInputText());
        refreshSubmitState();
    }

    private void onAgePicked(NumberPickDialog dialog, int number) {
        // Stored as text, which the next button later parses with Integer.valueOf, so 30 is stored
        // as "30".
        binding.ageText.setText(String.valueOf(number));
        refreshSubmitState();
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
