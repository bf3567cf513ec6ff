/*
 * Runs the launch screen. A notification intent can end the splash at once; otherwise it waits for
 * app initialization, checks for a forced update and calls checkImeiPermission. Both permission
 * results start the shared StartupFlow, whose callbacks show an error dialog, reveal the login
 * buttons or move straight on. Login outcomes arrive later as events in onEvent, which calls
 * goNextPage to open the register or main page, guarded by pageNavigated. The dialog field tracks
 * the current dialog so it can be dismissed, and onDestroy clears the listeners this activity put
 * on the AppInitManager and StartupFlow singletons.
 */
package com.quamelio.sollelix.splash.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.app.AppInitManager;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.helper.state.AppStateHelper;
import com.sollelix.android.common.helper.update.ForceUpdateHelper;
import com.sollelix.android.common.utils.IntentUtils;
import com.sollelix.android.common.utils.NetworkUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.view.URLSpanNoUnderline;
import com.sollelix.android.common.view.dialog.widget.common.CommonDialog;
import com.sollelix.android.common.view.emoticon.SpanBuilder;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.session.SessionManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.GuestInfoStore;
import com.sollelix.android.push.EnterPageHelper;
import com.sollelix.android.statistics.EventTracker;
import com.sollelix.android.statistics.LaunchTracker;
import com.sollelix.android.statistics.TimeRecorder;
import com.quamelio.sollelix.databinding.UserAppSplashActivityLayoutBinding;
import com.quamelio.sollelix.main.activity.UserMainActivity;
import com.quamelio.sollelix.splash.login.SplashLoginPresenter;
import com.module.user.register.view.RegisterActivity;
import com.module.user.startup.flow.StartupFlow;
import com.supreshe.android.R;

public class SplashActivity extends BasePermissionActivity {
    private UserAppSplashActivityLayoutBinding binding;
    private String tag = SplashActivity.class.getSimpleName();
    private SplashLoginPresenter loginPresenter;
    private boolean pageNavigated = false;
    /**
     * Holds the last dialog shown by showErrorDialog, showUpdateDialog or the no-network branch of
     * goNextPage, so dismissDialog and onDestroy can close it.
     */
    private CommonDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before the layout is inflated so the inflated views use it.
        setTheme(R.style.AppTheme);
        binding = DataBindingUtil.setContentView(this, R.layout.user_app_splash_activity_layout);
        rootView = binding.getRoot();
        loginPresenter = new SplashLoginPresenter(this);
        // Binding the presenter attaches the login button handlers and sets
        // UserManager.autoLoginAvailable before the startup flow begins.
        loginPresenter.bindView(binding);

        // When an existing task is brought to the front, the intent goes to EnterPageHelper and
        // the splash closes without starting the flow.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            EnterPageHelper.handleNotificationClick(this, getIntent());
            finish();
            return;
        }
        // handleNotificationClick is called only when the app has not started yet. If it reports the intent
        // handled, the splash closes.
        if (!AppStateHelper.getInstance().isAppStarted() && EnterPageHelper.handleNotificationClick(this, getIntent())) {
            finish();
            return;
        }
        // A failure in launch tracking is caught here so it cannot stop the startup flow.
        try {
            LaunchTracker.onSplashStart();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        startFlow();
    }

    /**
     * Calls onFlowReady at once if AppInitManager is ready, otherwise registers it as the ready
     * listener. The agreement text is built in both cases without waiting. onNewIntent calls this
     * again, so it can run more than once per instance.
     */
    private void startFlow() {
        if (AppInitManager.getInstance().isReady()) {
            onFlowReady();
        } else {
            AppInitManager.getInstance().setOnReadyListener(() -> onFlowReady());
        }
        setupAgreementText();
    }

    private void onFlowReady() {
        showStartScreen();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so a later goNextPage passes it to
        // EnterPageHelper.createIntent.
        setIntent(intent);
        startFlow();
    }

    /**
     * Builds the agreement line from four pieces: a lead-in and a joining word in colored text,
     * and two link pieces that each carry a URL span plus the same color.
     */
    private void setupAgreementText() {
        SpanBuilder builder = new SpanBuilder();
        int color = getColorRes(R.color.color_ceb8ff);
        builder.appendWithSpans(getStringRes(R.string.login_privacy_has_agree), new ForegroundColorSpan(color));
        builder.appendWithSpans(getStringRes(R.string.push_privacy_nonolive_agreement),
                new URLSpanNoUnderline("https://legal.example/views/rule/mobile_user_agreement.html"),
                new ForegroundColorSpan(getColorRes(R.color.color_ceb8ff)));
        builder.appendWithSpans(getStringRes(R.string.push_privacy_and), new ForegroundColorSpan(color));
        builder.appendWithSpans(getStringRes(R.string.push_privacy_terms),
                new URLSpanNoUnderline("https://legal.example/views/rule/mobile_privacy_policy.html"),
                new ForegroundColorSpan(getColorRes(R.color.color_ceb8ff)));
        // Without LinkMovementMethod the URL spans would not respond to taps.
        binding.privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.privacyText.setText(builder);
    }

    private void showStartScreen() {
        // A forced update stops the flow here. Only the update dialog is shown, and no permission
        // check or dispatch runs.
        if (ForceUpdateHelper.needForceUpdate()) {
            showUpdateDialog();
            return;
        }
        binding.splashMask.setOnClickListener(null);
        // The mask covers the page while startup runs. It is hidden again when guest init succeeds
        // without auto login, or when a login-failed event arrives.
        binding.splashMask.setVisibility(View.VISIBLE);

        checkImeiPermission();
    }

    /**
     * Granted and denied lead to the same dispatch, so the permission result never blocks startup.
     */
    @Override
    public final void onPermissionGranted() {
        startGlobalDispatch();
    }

    @Override
    public final void onPermissionDenied() {
        startGlobalDispatch();
    }

    private void startGlobalDispatch() {
        Logger.debug(tag, "onImeiPermissionFinish");
        // Replaces any earlier StartupFlow callback with one bound to this activity, then starts
        // the flow. The callbacks report the dispatcher, guest init and auto login results.
        StartupFlow.getInstance().setCallback(new StartupFlow.Callback() {
            @Override
            public void onGlobalDispatcherSuccess() {
                Logger.debug(tag, "globalDispatcherSuccess");
            }

            @Override
            public void onGlobalDispatcherFail(ErrorEntity failEntity) {
                Logger.debug(tag, "globalDispatcherFail");
                StringBuilder sb = new StringBuilder();
                // The server message is used only when the code is positive and the message is not
                // empty, "[]" or "{}"; otherwise the generic unavailable text is used. Example:
                // code 503 with message "Busy" gives "Busy[G]503", while a null entity gives the
                // generic text, then "[G]" and no code.
                if (failEntity != null && failEntity.code > 0 && isNonEmptyData(failEntity.message)) {
                    sb.append(failEntity.message);
                    sb.append("[G]");
                } else {
                    sb.append(getStringRes(R.string.cmm_server_unavailable));
                    sb.append("[G]");
                }
                if (failEntity != null && failEntity.code > 0) {
                    sb.append(failEntity.code);
                }

                // msg is captured before the numbered tips are appended, so the tracked event
                // holds only the message and code. errorMsg is the same builder as sb, so the
                // dialog shows the tips as well.
                String msg = sb.toString();
                StringBuilder errorMsg = sb.append("\n")
                        .append("1.").append(getStringRes(R.string.global_dispatcher_fail_tips1))
                        .append("\n")
                        .append("2.").append(getStringRes(R.string.global_dispatcher_fail_tips2));
                showErrorDialog(errorMsg.toString());
                EventTracker.logEvent(SplashActivity.this, "app-log", "user", "splash", "GlobalDispatcherFail", msg, null);
            }

            @Override
            public void onGuestInitSuccess() {
                Logger.debug(tag, "guestInitSuccess");
                boolean autoLoginSkipRegister
                        = UserManager.canAutoLogin();
                // A user who can auto login goes on as a returning user. Otherwise the mask is
                // hidden so the login buttons can be used.
                if (autoLoginSkipRegister) {
                    goNextPage(false);
                } else {
                    binding.splashMask.setVisibility(View.GONE);
                    EventTracker.logEvent(SplashActivity.this, "register", "login");
                }
            }

            @Override
            public void onGuestInitFail(ErrorEntity failEntity) {
                Logger.debug(tag, "guestInitFail failEntity:" + (failEntity != null ? failEntity.message : null));
                StringBuilder sb = new StringBuilder();
                // Same message rule as the dispatcher failure, marked "[I]". No tips are appended,
                // so the dialog text equals the tracked message.
                if (failEntity != null && failEntity.code > 0 && isNonEmptyData(failEntity.message)) {
                    sb.append(failEntity.message);
                    sb.append("[I]");
                } else {
                    sb.append(getStringRes(R.string.cmm_server_unavailable));
                    sb.append("[I]");
                }
                if (failEntity != null && failEntity.code > 0) {
                    sb.append(failEntity.code);
                }

                String msg = sb.toString();
                showErrorDialog(sb.toString());
                EventTracker.logEvent(SplashActivity.this, "app-log", "user", "splash", "GuestInitFail", msg, null);
            }

            @Override
            public void onAutoLoginSuccess() {
                Logger.debug(tag, "autoLoginSuccess");
                // Session setup runs here; this callback does not open the next page itself.
                SessionManager.getInstance().afterLogin();
            }

            @Override
            public void onAutoLoginFail() {
                Logger.debug(tag, "autoLoginFail");
            }
        });
        StartupFlow.getInstance().start();
    }

    private static boolean isNonEmptyData(String data) {
        // Null, empty, "[]" and "{}" all count as no data. For example, "{}" returns false and
        // "ok" returns true.
        return StringUtils.isNotEmpty(data) && !"[]".equals(data) && !"{}".equals(data);
    }

    private void goNextPage(boolean isNewUser) {
        Logger.debug(tag, "doGoNextPage()");
        // The forced update check comes before the pageNavigated check, so every call during a
        // forced update shows the update dialog again and leaves pageNavigated false.
        if (ForceUpdateHelper.needForceUpdate()) {
            showUpdateDialog();
            return;
        }

        if (pageNavigated) {
            return;
        }

        if (isNewUser) {
            startActivity(new Intent(this, RegisterActivity.class));
            finish();
        } else {
            // A returning user goes to the main page only with a connection. Without one, a
            // non-cancelable dialog is shown and its confirm closes the splash.
            if (NetworkUtils.isConnected(this)) {
                startActivity(EnterPageHelper.createIntent(this, getIntent(), UserMainActivity.class));
                LaunchTracker.onSplashFinish();
                finish();
            } else {
                CommonDialog dialog = CommonDialog.create(this)
                        .setMessage(getStringRes(R.string.cmm_no_network))
                        .setConfirmText(getStringRes(R.string.cmm_ok))
                        .setOnConfirmListener(() -> finish());
                dialog.show();
                this.dialog = dialog;
                dialog.setCancelable(false);
            }
        }
        // Set on every path past the update check, including the no-network dialog, so later login
        // events cannot open a second page.
        pageNavigated = true;
    }

    /**
     * Any current dialog is dismissed first. Both the button and any other dismissal finish the
     * activity, since the dismiss listener also calls finish.
     */
    private void showErrorDialog(String msg) {
        dismissDialog();
        CommonDialog dialog = CommonDialog.create(this)
                .setMessage(msg)
                .setPositiveButton(getStringRes(R.string.cmm_ok), () -> finish());
        dialog.show();
        this.dialog = dialog;
        this.dialog.setOnDismissListener(di -> onDialogDismiss(di));
    }

    private void onDialogDismiss(DialogInterface di) {
        finish();
    }

    /**
     * The dialog is non-cancelable, so confirm is its only exit. Confirm opens the store page and
     * closes the splash.
     */
    private void showUpdateDialog() {
        CommonDialog dialog = CommonDialog.create(this)
                .setMessage(ForceUpdateHelper.getUpdateMessage())
                .setConfirmText(getStringRes(R.string.cmm_ok))
                .setOnConfirmListener(() -> openStore());
        dialog.show();
        this.dialog = dialog;
        this.dialog.setCancelable(false);
    }

    private void openStore() {
        // The store link is built from this app's own package name.
        String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
        IntentUtils.openUrl(this, url);
        finish();
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected final void onEvent(EventWrapper event) {
        // Events are ignored while isCreated returns false.
        if (event == null || !isCreated()) {
            return;
        }
        int eventCode = event.getEventCode();
        // 12289: login succeeded
        if (eventCode == 12289) {
            LoginUserEntity.WrapLoginUserEntity wrap = (LoginUserEntity.WrapLoginUserEntity) event.getData();
            // Only is_new_user equal to 1 marks a new user; any other value takes the
            // returning-user path in goNextPage.
            boolean isNewUser = (wrap.is_new_user == 1);
            // Registration time is recorded from the server time only for new users without a VIP
            // purchase.
            if (isNewUser && !UserManager.getLoginUser().hasBuyVip()) {
                TimeRecorder.record("novip_time_user_register", GuestInfoStore.getServerTime());
            }
            goNextPage(isNewUser);
            return;
        }

        // 12294: login failed
        if (eventCode == 12294) {
            // Hiding the mask shows the login buttons again so the user can retry.
            if (binding.splashMask != null) {
                binding.splashMask.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the splash and reports the key as handled. Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Clearing the singleton listeners stops them from calling into this destroyed activity.
        // Any exception in this block, including one from super.onDestroy, is caught and dropped.
        try {
            dismissDialog();
            EventTracker.flush(AppContextHolder.getContext());
            AppInitManager.getInstance().setOnReadyListener(null);
            StartupFlow.getInstance().setCallback(null);
            super.onDestroy();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Window window = getWindow();
        // On API 23 and up, the status bar becomes transparent with the layout drawn beneath it,
        // and then StatusBarHelper applies its style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.setStatusBarStyle(this);
        }
    }
}
