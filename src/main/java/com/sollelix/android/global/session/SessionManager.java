package com.sollelix.android.global.session;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.arouter.provider.IAutoChat;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.protocols.AccountApi;
import com.sollelix.android.push.FCMPushService;

/**
 * App会话
 */
public class SessionManager {
    private final String TAG = SessionManager.class.getName();
    private AccountApi api;

    private SessionManager() {
        this.api = new AccountApi();
    }

    public static SessionManager getInstance() {
        return SessionManager.SingletonHolder.INSTANCE;
    }

    public final void sendRequest(String userId) {
        this.api.requestSession(userId, new AccountApi.Callback() {
            @Override
            public void onFailure() {
                Logger.log(TAG, "onFailure");
            }

            @Override
            public void onSuccess() {
                Logger.log(TAG, "onSuccess");
            }
        });
    }


    /**
     * Session set-up once a login (manual or automatic) succeeded: the server hears of the new session, the
     * device's push token goes to it, the feature flags are fetched (on the manager's first use), and the auto
     * calls' media.
     */
    public final void afterLogin() {
        sendRequest("login");
        FCMPushService.registerToken();
        FeatureConfigManager.getInstance();
        ((IAutoChat) ARouter.getInstance().build("/msg/autochat_provider").navigation()).initAutoCallResources();
    }

    /** SystemConfigManager has asked the server for newer settings (whether or not they changed). */
    public final void onConfigLoaded() {
        Logger.log(TAG, "onConfigLoaded");
    }

    public static final class SingletonHolder {
        private static final SessionManager INSTANCE = new SessionManager();
    }
}
