package com.sollelix.android.mvvm.base;

import backend.BackendServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.module.message.auto_call.AutoCallManager;

import org.greenrobot.eventbus.EventBus;

import com.sollelix.android.chat.notify.ChatMessageDispatcher;
import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.protocols.base.DispatcherUrls;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app as tests and the start run it: the backend stand-in answers on loopback (as the HTTP proxy, so the
 * dispatcher's test host reaches it), and the app is switched to its test server before it starts.
 */
public class TestBaseApplication extends BaseApplication {
    public static BackendServer backend;

    @Override
    public void onCreate() {
        if (backend == null) {
            backend = BackendServer.start();
            backend.useAsProxy();
        }
        AppContextHolder.init(this);
        DispatcherUrls.setTestUrlEnabled(true);
        // Each test starts a new app process, but ARouter's statics outlive it in the test JVM (it would keep
        // navigating from the first test's Application): let it initialise again.
        try {
            Field hasInit = ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
            // The previous process's chat connection and message handling end with it; the new one has not synced
            // its messages yet.
            PrivateChatSocketManager.INSTANCE.release();
            Field synced = ChatMessageDispatcher.class.getDeclaredField("sMessageSynced");
            synced.setAccessible(true);
            synced.set(null, false);
            ChatMessageDispatcher.INSTANCE.clearHandling();
            // The event bus outlives the process too: its main-thread poster may still wait for a run of the
            // previous test's looper, which never comes; the posts of the old process are dropped with it.
            Field posterField = EventBus.class.getDeclaredField("mainThreadPoster");
            posterField.setAccessible(true);
            Object poster = posterField.get(EventBus.getDefault());
            Field queueField = poster.getClass().getDeclaredField("queue");
            queueField.setAccessible(true);
            Object queue = queueField.get(poster);
            java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            synchronized (poster) {
                while (poll.invoke(queue) != null) {
                    // dropped
                }
                Field active = poster.getClass().getDeclaredField("handlerActive");
                active.setAccessible(true);
                active.set(poster, false);
            }
            // Its auto-call schedule ends with it as well.
            Method cancel = AutoCallManager.class.getDeclaredMethod("cancelTimer");
            cancel.setAccessible(true);
            cancel.invoke(AutoCallManager.getInstance());
            Field chatUser = AutoCallManager.class.getDeclaredField("chatUser");
            chatUser.setAccessible(true);
            chatUser.set(AutoCallManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
