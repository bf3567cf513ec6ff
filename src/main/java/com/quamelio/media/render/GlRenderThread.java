/*
 * Runs GL work on its own looper thread, whose EGL context shares eglCore's context, the core kept
 * on the caller's side. Callers start it with startThread, which first tears down any earlier
 * thread, then queue runnables with postEvent or ask for frames with requestRender. RenderHandler
 * turns messages 1000 to 1003 into setupEnv, drawFrame, handleEvents and releaseLoop on that
 * thread. glState gates the calling side: frames are requested only after setup has finished, and
 * events are dropped after release. releaseEnv blocks its caller until releaseLoop on the render
 * thread reports state 2.
 */
package com.quamelio.media.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.quamelio.media.framework.base.RenderThreadBase;
import com.quamelio.media.framework.gles.egl.EglCore;
import com.quamelio.media.framework.util.LogUtil;
import com.quamelio.media.framework.util.ThreadFactoryUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlRenderThread extends RenderThreadBase {
    private String threadName;
    /**
     * volatile so that threads which do not take handlerLock, such as those in requestRender and
     * postEvent, see it set or cleared.
     */
    private volatile Handler handler;
    /**
     * Created and used only on the render thread, by setupEnv, handleEvents, drawFrame and
     * releaseLoop.
     */
    private EglCore renderCore;
    private EglCore eglCore;
    /**
     * Guards creating and clearing handler; releaseEnv holds it for its whole wait, so a
     * concurrent startThread blocks until that teardown ends.
     */
    private final Object handlerLock;
    private final Object releaseLock;
    /**
     * Notified after an event whose needsSignal is set; postEvent always leaves it false.
     */
    private final Object eventLock;
    // 0: starting, 1: GL environment ready, 2: released
    private AtomicInteger glState;
    private final ArrayList<Object> pendingTasks;
    private final ArrayList<FrameListener> listeners;
    private final ArrayList<Object> releaseTasks;
    /**
     * Has its own monitor, which handleEvents holds while tasks run, so a postEvent from another
     * thread waits until a batch finishes.
     */
    private final ArrayList<RenderEvent> events;

    public GlRenderThread() {
        super();
        this.threadName = "GLRenderThread";
        this.handler = null;
        this.renderCore = null;
        this.eglCore = null;
        this.handlerLock = new Object();
        this.releaseLock = new Object();
        this.eventLock = new Object();
        this.glState = new AtomicInteger(0);
        this.pendingTasks = new ArrayList<>();
        this.listeners = new ArrayList<>();
        this.releaseTasks = new ArrayList<>();
        this.events = new ArrayList<>();
        // This core is created here, and again by startThread once releaseEnv has released it. The
        // worker's renderCore shares its context, and releaseEnv releases it and sets it to null.
        this.eglCore = EglCore.create();
    }

    @Override
    public final int getState() {
        return super.getState();
    }

    @Override
    public final int getMode() {
        return super.getMode();
    }

    /**
     * Returns null once releaseEnv has released eglCore; setupEnv passes this as the context to
     * share.
     */
    public final EglCore.EglContext getEglContext() {
        EglCore core = this.eglCore;
        return core == null ? null : core.getContext();
    }

    /**
     * Each call restarts from scratch: any running thread is released first, then a new looper
     * thread is obtained and told to set up GL.
     */
    public final void startThread() {
        // Must not run on the render thread, because releaseEnv waits for that thread to handle
        // message 1003.
        this.releaseEnv();
        if (this.eglCore == null) {
            this.eglCore = EglCore.create();
        }
        // Reset before message 1000 is sent, so postEvent queues events without signalling until
        // setupEnv sets 1.
        this.glState.set(0);
        synchronized (this.handlerLock) {
            if (this.handler == null) {
                // Each restart appends another suffix to the previous name, for example
                // "GLRenderThread--t1--t2" after two starts; releaseEnv releases the thread by
                // this same name.
                this.threadName = this.threadName + "--" + System.currentTimeMillis();
                this.handler = new RenderHandler(
                        ThreadFactoryUtil.obtainThread(this.threadName, Process.THREAD_PRIORITY_DISPLAY).getLooper(), this);
            }
        }
        // Read once, as release on another thread may set the field to null.
        Handler handler = this.handler;
        if (handler != null) {
            // Removing first keeps at most one setup message queued.
            handler.removeMessages(1000);
            handler.sendEmptyMessage(1000);
        }
    }

    public final void requestRender() {
        // Frames are requested only after setup has succeeded; before that, or after release, the
        // call does nothing.
        if (this.glState.get() != 1) {
            return;
        }
        Handler handler = this.handler;
        if (handler != null) {
            // Coalesces requests: many calls made before the thread runs give one drawFrame.
            handler.removeMessages(1001);
            handler.sendEmptyMessage(1001);
        }
    }

    public final void post(Runnable runnable) {
        this.postEvent(runnable);
    }

    public final void postEvent(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // State 2 means the render core is gone; in state 0 the event is kept and runs when
        // setupEnv finishes.
        if (this.glState.get() != 0 && this.glState.get() != 1) {
            Log.d("GLRender", "glContext lost, drop event:" + runnable);
            return;
        }
        synchronized (this.events) {
            RenderEvent renderEvent = new RenderEvent();
            renderEvent.task = runnable;
            renderEvent.needsSignal = false;
            this.events.add(renderEvent);
        }
        // In state 0 no message is sent, since setupEnv drains the list itself once ready.
        if (this.glState.get() == 1) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeMessages(1002);
                handler.sendEmptyMessage(1002);
            }
        }
    }

    private void handleEvents() {
        synchronized (this.events) {
            if (this.events.size() == 0) {
                return;
            }
            // Only this batch runs here. An event that one of its tasks posts stays in the list
            // for its own 1002 message.
            int count = this.events.size();
            try {
                // If renderCore is null, the exception is caught below and the whole batch is
                // cleared without running.
                this.renderCore.makeCurrent();
                for (int index = 0; index < count; index++) {
                    RenderEvent renderEvent = this.events.get(index);
                    if (renderEvent != null) {
                        if (renderEvent.task != null) {
                            renderEvent.task.run();
                        }
                        // The signal comes after the task has run, so a thread waiting on
                        // eventLock sees its work done.
                        if (!renderEvent.needsSignal) continue;
                        synchronized (this.eventLock) {
                            this.eventLock.notify();
                        }
                        continue;
                    }
                    LogUtil.debug("runnable is null=========");
                }
            } catch (Exception exception) {
                LogUtil.error("GLRender handleEvents", exception);
            } finally {
                // The batch is cleared even if a task throws, so the rest of that batch is
                // discarded.
                this.events.subList(0, count).clear();
            }
        }
    }

    private void releaseEnv() {
        LogUtil.debug("gl env release start");
        synchronized (this.handlerLock) {
            if (this.handler != null) {
                // Message 1003 runs releaseLoop on the render thread, which sets glState to 2 and
                // notifies releaseLock.
                this.handler.sendEmptyMessage(1003);
                // wait until the render thread has torn down its GL environment
                while (this.glState.get() != 2) {
                    synchronized (this.releaseLock) {
                        try {
                            // The 500 ms timeout makes the loop recheck glState, so a notify sent
                            // before this wait began delays the wake by at most that long.
                            this.releaseLock.wait(500L);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                // Drops any frame or event messages still queued behind the release.
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
                ThreadFactoryUtil.releaseThread(this.threadName);
                try {
                    // Runs only after releaseLoop has released the render core that shares this
                    // context.
                    if (this.eglCore != null) {
                        this.eglCore.release();
                        this.eglCore = null;
                    }
                }
                catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        LogUtil.debug("gl env release end");
    }

    public final void addListener(FrameListener frameListener) {
        synchronized (this.listeners) {
            // Duplicates are ignored, so each listener gets one onFrame per frame.
            if (!this.listeners.contains(frameListener)) {
                this.listeners.add(frameListener);
            }
        }
    }

    public final void removeListener(FrameListener frameListener) {
        synchronized (this.listeners) {
            // Takes the same lock drawFrame holds, so a call from another thread waits for any
            // frame in progress.
            this.listeners.remove(frameListener);
        }
    }

    @Override
    public final void release() {
        // The same teardown startThread begins with, without starting a new thread.
        this.releaseEnv();
    }

    private void setupEnv() {
        try {
            // Sharing the caller-side eglCore context lets GL objects such as textures made in one
            // context be used in the other.
            this.renderCore = EglCore.create(this.getEglContext(), EglCore.CONTEXT_FLAGS);
            this.renderCore.createOffscreenSurface();
            this.renderCore.makeCurrent();
        } catch (Exception exception) {
            exception.printStackTrace();
            synchronized (this.pendingTasks) {
                // entries are visited but not acted on
                for (Object task : this.pendingTasks) {
                }
            }
            return;
        }
        // Set before the drain below, so events posted from now on trigger message 1002.
        this.glState.set(1);
        synchronized (this.pendingTasks) {
            // entries are visited but not acted on
            for (Object task : this.pendingTasks) {
            }
        }
        // Runs the events queued while glState was 0.
        this.handleEvents();
        LogUtil.info("gl env ready");
    }

    private void drawFrame() {
        try {
            synchronized (this.listeners) {
                // With no listeners the context is not even made current.
                if (this.listeners.size() == 0) {
                    return;
                }
                this.renderCore.makeCurrent();
                // A copy is walked, so a listener may remove itself from within its callback.
                for (FrameListener frameListener : new ArrayList<>(this.listeners)) {
                    frameListener.onFrame();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void releaseLoop() {
        LogUtil.debug("gl env release loop start");
        // Queued events get a last run while the render core still exists.
        this.handleEvents();
        synchronized (this.releaseTasks) {
            // entries are visited but not acted on
            for (Object task : this.releaseTasks) {
            }
        }
        LogUtil.debug("gl env release loop handle event finished");
        EglCore core = this.renderCore;
        if (core != null) {
            core.release();
            this.renderCore = null;
        }
        // Set only after renderCore is released, so the wait in releaseEnv ends with the render
        // thread's context gone.
        this.glState.set(2);
        synchronized (this.releaseLock) {
            this.releaseLock.notifyAll();
        }
        LogUtil.debug("gl env release loop end");
    }

    public interface FrameListener {
        void onFrame();
    }

    private static final class RenderHandler
    extends Handler {
        /**
         * Weak, so a pending message does not keep the owner reachable; once it is collected,
         * messages are ignored.
         */
        private WeakReference<GlRenderThread> owner;

        RenderHandler(Looper looper, GlRenderThread renderThread) {
            super(looper);
            this.owner = new WeakReference<GlRenderThread>(renderThread);
        }

        @Override
        public final void handleMessage(Message message) {
            GlRenderThread renderThread = this.owner.get();
            if (renderThread == null) {
                return;
            }
            // Each code comes from one sender: 1000 from startThread, 1001 from requestRender,
            // 1002 from postEvent and 1003 from releaseEnv.
            switch (message.what) {
                case 1000:
                    renderThread.setupEnv();
                    break;
                case 1001:
                    renderThread.drawFrame();
                    break;
                case 1002:
                    renderThread.handleEvents();
                    break;
                case 1003:
                    renderThread.releaseLoop();
                    break;
                default:
                    break;
            }
        }
    }

    private static final class RenderEvent {
        /**
         * postEvent sets this to false; when true, handleEvents notifies eventLock after running
         * the task.
         */
        private boolean needsSignal;
        private Runnable task;

        private RenderEvent() {
        }
    }

}
