/*
 * Connects the splash login buttons to a LoginContract presenter and reacts to login results.
 * bindView must run first: it attaches the click handlers, reads the stored login type and
 * credentials from UserManager, and sets UserManager.autoLoginAvailable. Results come back two
 * ways: error, cancel and success callbacks from the login presenter, and events 12289 and 12294
 * in onEventReceived. On event 12289, session setup runs and the host activity closes.
 */
package com.quamelio.sollelix.splash.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.view.SafeClickListener;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.session.SessionManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.GuestInfoStore;
import com.sollelix.android.statistics.EventTracker;
import com.quamelio.sollelix.databinding.UserAppSplashActivityLayoutBinding;
import com.module.user.login.LoginContract;
import com.module.user.login.LoginPresenter;
import com.supreshe.android.R;

public final class SplashLoginPresenter extends BaseDelegate<UserAppSplashActivityLayoutBinding>
        implements LoginContract.View {
    private String loginType;
    /**
     * openId and authToken are read only for a stored non-guest login type; otherwise they stay
     * null.
     */
    private String openId;
    private String authToken;
    private LoginContract.Presenter loginHelper;

    /**
     * Set only by the Facebook button. onLoginSuccess shows the loading dialog only when this is
     * set.
     */
    private boolean pendingLogin = false;

    /**
     * Bound to the main looper; onDestroy removes its pending callbacks and messages.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isActive()) {
            }
        }
    };

    public SplashLoginPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onUpdate(Object o) {
    }

    @Override
    public void bindView(UserAppSplashActivityLayoutBinding binding) {
        super.bindView(binding);
        // Each button shows progress in its own way. Facebook waits for onLoginSuccess, Google
        // shows the loading view and dialog at once, and guest shows only the dialog.
        this.binding.facebookLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                pendingLogin = true;
                getLoginHelper().loginWithFacebook();
                EventTracker.trackEvent(getActivity(), "register", "login", "fb");
            }
        });
        this.binding.googleLogin.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setLoadingVisibility(View.VISIBLE);
                getLoginHelper().loginWithGoogle();
                showLoading(getString(R.string.cmm_login));
                EventTracker.trackEvent(getActivity(), "register", "login", "gp");
            }
        });
        this.binding.guestLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading(getString(R.string.cmm_login));
                getLoginHelper().loginAsGuest();
                EventTracker.trackEvent(getActivity(), "register", "login", "guest");
            }
        });
        loginType = UserManager.getLoginType();

        if (StringUtils.isNotEmpty(loginType) && !"user_guest_login".equals(loginType)) {
            openId = UserManager.getOpenId();
            authToken = UserManager.getAuthToken();
        }

        String cloudacUrl = DispatcherUrls.getCloudacUrl();
        String guestId = GuestInfoStore.getInstance().getGuestId();

        // Auto login needs the dispatcher url, a guest id and a stored guest or third-party login
        UserManager.autoLoginAvailable
                = StringUtils.isNotEmpty(cloudacUrl) && !TextUtils.isEmpty(guestId)
                && (StringUtils.isNotEmpty(loginType) && ("user_guest_login".equals(loginType)
                || StringUtils.isNotEmpty(openId) && StringUtils.isNotEmpty(authToken)));

        // getLoginHelper creates the same presenter lazily if this field is still null.
        loginHelper = new LoginPresenter(getActivity(), this);
    }

    private void setLoadingVisibility(int visibility) {
        // The loading view is checked for null before use, so a layout without it does not crash
        // here.
        if (binding.loadingView != null) {
            binding.loadingView.setVisibility(visibility);
        }
    }

    @Override
    public void onLoginError() {
        resetLoginView();
        showToast(getString(R.string.module_user_login_failed_auth_error));
    }

    /**
     * Used by the error and cancel callbacks and by both event outcomes to hide the loading dialog
     * and the loading view.
     */
    private void resetLoginView() {
        hideLoading();
        setLoadingVisibility(View.GONE);
    }

    @Override
    public void onLoginCancel() {
        resetLoginView();
        showToast(getString(R.string.module_user_login_failed_auth_cancel));
    }

    @Override
    public void onLoginSuccess() {
        if (pendingLogin) {
            showLoading(getString(R.string.cmm_login));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the login presenter so the outcome of a third-party sign-in
        // reaches it.
        getLoginHelper().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void onEventReceived(EventWrapper event) {
        if (event == null || !isActive()) {
            return;
        }
        int eventCode = event.getEventCode();
        // 12289: login succeeded, 12294: login failed
        if (eventCode == 12289) {
            SessionManager.getInstance().afterLogin();
            resetLoginView();
            getActivity().finish();
        } else if (eventCode == 12294) {
            resetLoginView();
            ErrorEntity failEntity = (ErrorEntity) event.getData();
            // An error is shown unless handled is Boolean.TRUE, so a null or false value shows it.
            // The generic login-failed text is passed with the entity to showError.
            if (failEntity != null && failEntity.handled != Boolean.TRUE) {
                showError(failEntity, getActivity().getStringRes(R.string.module_user_login_failed));
            }
        }
    }

    /**
     * Returns the existing presenter or creates one, so the click handlers and onActivityResult
     * never see null.
     */
    private LoginContract.Presenter getLoginHelper() {
        if (loginHelper == null) {
            loginHelper = new LoginPresenter(getActivity(), this);
        }
        return loginHelper;
    }
}
