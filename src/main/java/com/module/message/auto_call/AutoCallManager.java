package com.module.message.auto_call;

import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.common.helper.MessageHandler;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.background.BackgroundUtil;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.global.FeatureConfigManager;
import com.sollelix.android.global.SystemConfigManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.module.message.auto_call.resource.VoiceResManager;
import com.module.message.chat.helper.ChatHelper;

import java.util.Timer;
import java.util.TimerTask;

public class AutoCallManager {
    final String TAG = AutoCallManager.class.getSimpleName();
    private static final class InstanceHolder {
        private static final AutoCallManager INSTANCE = new AutoCallManager();
    }

    public static AutoCallManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AutoCallManager() {
    }

    ChatUserEntity chatUser;  // 当前聊天涉及的用户
    private final int defaultFirstShowTime = 30;
    private final int defaultSecondShowTime = 90;
    private int firstShowTime = defaultFirstShowTime;
    private int secondShowTime = defaultSecondShowTime;

    private Timer timer;
    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());

    public final void start(ChatUserEntity user) {
        if (!shouldStartCallLogic()) {
            Logger.log(TAG, "!shouldStartCallLogic() -> return");
            return;
        }
        if (this.chatUser != null) {
            // 防止重复触发
            Logger.log(TAG, "chatUserEntity != null -> return");
            return;
        }

        this.chatUser = user;
        startFirstShowTimer();
    }

    final boolean shouldStartCallLogic() {
        int configCloseAutoCall = SystemConfigManager.getInstance().getCloseAutoCall();
        Logger.log(TAG, "shouldStartCallLogic()->configCloseAutoCall:" + configCloseAutoCall);
        if (configCloseAutoCall == 1) {
            // 后端配置开关,1关闭，0打开
            Logger.log(TAG, "configCloseAutoCall == 1 -> return");
            return false;
        }

        // 功能开关
        boolean featureConfigOpen = FeatureConfigManager.getInstance().isAutoVoiceCallEnabled();
        if (!featureConfigOpen) {
            // 功能开关没打开
            Logger.log(TAG, "!featureConfigOpen -> return");
            return false;
        }

        boolean isCallResValid = VoiceResManager.getInstance().isResValid();
        if (!VoiceResManager.getInstance().isVoicePlayed() && !isCallResValid) {
            Logger.log(TAG, "!isCallResValid -> return");
            return false;
        }

        if (UserManager.isHost) {
            Logger.log(TAG, "isHostApp -> return");
            return false;
        }

        if (!"leisure".equals(UserManager.status)) {
            Logger.log(TAG, "!UserState.LEISURE.equals(GlobalUser.userState)-> return");
            return false;
        }

        if (!UserManager.isLoggedIn()) {
            Logger.log(TAG, "!GlobalUser.isLogin() -> return");
            return false;
        }

        if (UserManager.loginUser == null) {
            Logger.log(TAG, "GlobalUser.userInfo == null -> return");
            return false;
        }

        if (UserManager.loginUser.is_payed == 1) {
            Logger.log(TAG, "GlobalUser.userInfo.is_payed == 1 -> return");
            return false;
        }

        boolean isBackground = BackgroundUtil.getInstance().isBackground();
        if (isBackground) {
            Logger.log(TAG, "BackgroundUtil.getInstance().isBackground() -> return");
            return false;
        }

        int autoCallTimesRecord = (int) PreferenceStoreFactory.getStore().get(AppContextHolder.getContext(), "SP_AUTO_CALL_TIMES_RECORD", 0);
        boolean hasFinishFakeCallLogic = autoCallTimesRecord == 2;
        Logger.log(TAG, "hasFinishFakeCallLogic:" + hasFinishFakeCallLogic);
        if (hasFinishFakeCallLogic) {
            // 已经执行过两次外呼了
            return false;
        }

        return true;

    }

    public final void startFirstShowTimer() {
        int configInterval = SystemConfigManager.getInstance().getFirstAutoCallInterval();
        Logger.log(TAG, "startFirstShowTimer()->configInterval:" + configInterval);
        if (configInterval > 0) {
            firstShowTime = configInterval;
        }
        Logger.log(TAG, "startFirstShowTimer()->firstShowTime:" + firstShowTime);

        cancelTimer();
        timer = new Timer();
        try {
            timer.schedule(new TimerTask() {
                @Override
                public final void run() {
                    Logger.log(TAG, "startCallInviteOnMainThread() times:" + 1);
                    handler.cancelAll();
                    handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            // This timer's one task ran: its thread ends here.
                            cancelTimer();
                            if (chatUser != null) {

                                if (!shouldStartCallLogic()) {
                                    Logger.log(TAG, "startCallInvite(int times) ->!shouldStartCallLogic() -> return");
                                    chatUser = null;
                                    return;
                                }

                                EventTracker.trackEvent(AppContextHolder.getContext(), "auto_call", "visit", "first");

                                PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), "SP_AUTO_CALL_TIMES_RECORD", 1);
                                ChatHelper.prepareCall();

                                ARouter.getInstance().build("/activity_message/fake_voice_chat")
                                        .withInt("connectType", 2)
                                        .withObject("chatUser", chatUser)
                                        .withInt("autoTimes", 1)
                                        .navigation();
                            }
                        }
                    });

                }
            }, firstShowTime * 1000);
        } catch (Exception e) {
        }

    }

    public final void startSecondShowTimer() {
        int configInterval = SystemConfigManager.getInstance().getSecondAutoCallInterval();
        Logger.log(TAG, "startSecondShowTimer()->configInterval:" + configInterval);
        if (configInterval > 0) {
            secondShowTime = configInterval;
        }
        Logger.log(TAG, "startSecondShowTimer()->secondShowTime:" + secondShowTime);

        if (!shouldStartCallLogic()) {
            Logger.log(TAG, "!shouldStartCallLogic() -> return");
            return;
        }

        if (chatUser == null) {
            Logger.log(TAG, "startSecondShowTimer()->chatUserEntity == null->return");
            return;
        }

        cancelTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public final void run() {
                Logger.log(TAG, "startCallInviteOnMainThread() times:" + 2);
                handler.cancelAll();
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        cancelTimer();
                        if (chatUser != null) {

                            if (!shouldStartCallLogic()) {
                                Logger.log(TAG, "startCallInvite(int times) ->!shouldStartCallLogic() -> return");
                                chatUser = null;
                                return;
                            }

                            EventTracker.trackEvent(AppContextHolder.getContext(), "auto_call", "visit", "second");

                            PreferenceStoreFactory.getStore().put(AppContextHolder.getContext(), "SP_AUTO_CALL_TIMES_RECORD", 2);
                            ChatHelper.prepareCall();

                            ARouter.getInstance().build("/activity_message/fake_voice_chat")
                                    .withInt("connectType", 2)
                                    .withObject("chatUser", chatUser)
                                    .withInt("autoTimes", 2)
                                    .navigation();
                        }
                    }
                });

            }
        }, secondShowTime * 1000);
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
