package com.module.user.login.facebook;

import android.content.Context;

import com.sollelix.android.common.manager.ThreadManager;
import com.sollelix.android.common.utils.DimensionUtil;
import com.facebook.FacebookSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public final class FacebookSdkInitializer {
    private static Context appContext;
    /**
     * Moves 0 to 1 when the first valid caller starts init, and 1 to 2 when initializeSdk
     * finishes.
     */
    private static AtomicInteger initState = new AtomicInteger(0);// 0: not started, 1: in progress, 2: done


    static Context getAppContext() {
        return appContext;
    }

    /**
     * Weak references, queued until initializeSdk drains them. Callbacks that have been collected
     * are skipped.
     */
    private static Queue<WeakReference<Runnable>> pendingCallbacks = new ArrayDeque<>();


    /**
     * Runs on a ThreadManager worker when init is requested from the main thread. Otherwise it
     * runs on the caller's thread.
     */
    private static void initializeSdk() {
        if (!FacebookSdk.isInitialized() && appContext != null) {
            FacebookSdk.setApplicationId("YOUR_FACEBOOK_APP_ID");
            FacebookSdk.setApplicationName("SampleApp");
            FacebookSdk.sdkInitialize(appContext);
            FacebookSdk.setIsDebugEnabled(false);

        }

        // Marked done before draining the queue, under the queue's lock, so no callback is offered
        // after the drain. Queued callbacks run on the thread that performed the init.
        synchronized (pendingCallbacks) {
            initState.compareAndSet(STATE_IN_PROGRESS, STATE_DONE);
        }

        WeakReference<Runnable> callback;
        while ((callback = pendingCallbacks.poll()) != null) {
            if(callback.get()!=null){
                callback.get().run();
            }
        }
    }


    private static final int STATE_IN_PROGRESS = 1;
    private static final int STATE_DONE = 2;

    public static void runWhenReady(Context context, WeakReference<Runnable> callback) {
        // Only the first call with a valid context starts init. Later calls just queue or run
        // their callback.
        if (DimensionUtil.isValid(context) && initState.compareAndSet(0, STATE_IN_PROGRESS)) {
            appContext = context.getApplicationContext();

            if (DimensionUtil.isMainThread()) {
                ThreadManager.getInstance().execute(() -> initializeSdk());
            } else {
                initializeSdk();
            }
        }

        // Compare-and-set of DONE to DONE only tests whether init has finished. If it has, the
        // callback runs at once on the caller's thread; the test and the offer hold the queue's lock.
        synchronized (pendingCallbacks) {
            if (!initState.compareAndSet(STATE_DONE, STATE_DONE)) {
                pendingCallbacks.offer(callback);
                return;
            }
        }
        callback.get().run();
    }
}
