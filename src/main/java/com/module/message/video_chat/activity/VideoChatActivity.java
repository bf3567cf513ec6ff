/*
 * Hosts the video call screen reached through the ARouter path. It closes any open voice-call
 * screen first and exposes itself through a static handle. onCreate injects the intent extras,
 * rejects a missing chat user or a non-positive connect type, builds a call engine, and binds
 * three panels (connecting, in-call, end) to their included layouts before asking for permissions.
 * Permission results then start or abort the call through the in-call panel, and a repeat launch
 * arrives through onNewIntent. Separately, an image picked through the system picker is copied,
 * downscaled when large, and its path is posted on the EventBus.
 */
package com.module.message.video_chat.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import com.sollelix.android.CommonRes;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.BitmapUtils;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.StorageUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.utils.UriUtils;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.module.message.MessageRes;
import com.module.message.databinding.ModuleMessageVideoChatActivityBinding;
import com.module.message.databinding.ModuleMessageVideoChatEndLayoutBinding;
import com.module.message.video_chat.call.ConnectingDelegate;
import com.module.message.video_chat.call.VideoChatDelegate;
import com.module.message.video_chat.call.VideoChatEndPresenter;
import com.module.message.video_chat.engine.AgoraEngine;
import com.module.message.video_chat.engine.CallEngine;
import com.module.message.video_chat.engine.SignalEngine;
import com.module.message.voice_chat.activity.VoiceChatActivity;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/activity_message/video_chat")
public class VideoChatActivity extends BasePermissionActivity {

    private static final String TAG = VideoChatActivity.class.getSimpleName();
    /**
     * Holds the live instance so finishCurrent() can close it from elsewhere. Its own onDestroy
     * clears it, unless a newer screen already took its place.
     */
    public static BaseActivity currentActivity;

    /**
     * Filled from intent extras by the generated injector. onCreate rejects values of 0 or below,
     * and onNewIntent forces it to 2.
     */
    public int connectType;
    public ChatUserEntity chatUser;
    /**
     * Sent through the in-call panel when a new intent arrives.
     */
    public String channel;
    public String agoraToken;
    public String msgId;
    public boolean newVipAndTaskEnded;

    private ModuleMessageVideoChatActivityBinding binding;

    /**
     * One engine is shared by the connecting and in-call panels and is chosen once in onCreate.
     */
    private CallEngine chatController;
    private ConnectingDelegate connectingDelegate;
    private VideoChatDelegate chatingDelegate;
    private VideoChatEndPresenter endDelegate;
    private Uri fileUri;
    /**
     * Matched in onActivityResult to pick out results from the image picker.
     */
    private final int pickRequestCode = 21;
    /**
     * Largest allowed width and height in pixels for a picked image; anything larger on either
     * side is resampled.
     */
    private int maxImageSize = 1600;

    /**
     * Nothing in this class assigns it, so onCreate always builds a SignalEngine.
     */
    private boolean useAgora = false;

    /**
     * Finishes the tracked screen and clears the handle; when nothing is tracked the call does
     * nothing.
     */
    public static void finishCurrent() {
        if (currentActivity != null) {
            currentActivity.finish();
            currentActivity = null;
        }
    }

    @Override protected void onCreate(Bundle bundle) {
        // Only one call screen is kept: an open voice-call screen is closed before this one sets
        // up.
        VoiceChatActivity.finishCurrent();
        super.onCreate(bundle);
        // Lets the call show over the lock screen, wakes the display, blocks screenshots and keeps
        // the screen on for the whole call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SECURE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding =
                DataBindingUtil.setContentView(this, MessageRes.layout.module_message_video_chat_activity);
        rootView = binding.getRoot();
        // The handle is published before validation, so a screen that fails the checks below still
        // holds it until its onDestroy clears it.
        currentActivity = this;
        // Injection must run before the checks and panel setup below, because they read chatUser
        // and connectType.
        ARouter.getInstance().inject(this);
        Logger.debug(TAG, "msgId:" + msgId
                + " connectType:" + connectType
                + " toUser:" + chatUser + " channel:"
                + channel
                + " isNewVipTask:" + newVipAndTaskEnded);
        // Both early returns finish before any engine or panel exists; the null checks in finish
        // and in the permission callbacks cover that state.
        if (chatUser == null) {
            ToastUtils.show(this, "chatUser params is error");
            finish();
            return;
        }
        if (connectType <= 0) {
            ToastUtils.show(this, "connectType params is error");
            finish();
            return;
        }

        Window window = getWindow();
        // From API 23 the status bar turns transparent and the layout extends underneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarHelper.clearTint(this);
        }

        if (useAgora) {
            chatController = new AgoraEngine();
            chatController.init(this);
        } else {
            chatController = new SignalEngine();
            chatController.init(this);
        }

        // Each panel gets its binding by looking up an included layout's root view. The connecting
        // and in-call panels receive the same engine and connect type.
        connectingDelegate =
                new ConnectingDelegate(this, connectType, chatController);
        connectingDelegate.bindView(DataBindingUtil.getBinding(
                findViewById(MessageRes.id.connecting_layout)));
        chatingDelegate =
                new VideoChatDelegate(this, connectType, chatController);
        chatingDelegate.bindView(DataBindingUtil.getBinding(
                findViewById(MessageRes.id.chating_layout)));
        endDelegate = new VideoChatEndPresenter(this);
        endDelegate.bindView(DataBindingUtil.getBinding(findViewById(MessageRes.id.chat_end_layout)));
        // Starting the call waits for the permission result, which arrives in onPermissionGranted
        // or onPermissionDenied.
        checkPermissions();
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first so the injector reads the new extras rather than those of the
        // original launch intent.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        // Whatever the new intent carries, the screen is switched to connect type 2. For the
        // connecting panel this means the caller layout, the ringtone, the timer and a new session
        // start.
        connectType = 2;
        if (connectingDelegate != null) {
            connectingDelegate.setConnectType(connectType);
            connectingDelegate.refreshView();
        }
        if (endDelegate != null) {
            endDelegate.hideTopPanel();
        }
        if (chatingDelegate != null) {
            chatingDelegate.setCallType(connectType);
            chatingDelegate.hideOverlay();
            chatingDelegate.sendMessage(channel);
        }
        Logger.debug(TAG, "msgId:" + msgId
                + " connectType:" + connectType
                + " toUser:" + chatUser + " channel:"
                + channel
                + " isNewVipTask:" + newVipAndTaskEnded);
    }

    /**
     * Permission outcomes go only to the in-call panel, which either starts the call or handles
     * the denial.
     */
    @Override public final void onPermissionGranted() {
        if (chatingDelegate != null) {
            chatingDelegate.startCall();
        }
    }

    @Override public final void onPermissionDenied() {
        if (chatingDelegate != null) {
            chatingDelegate.onPermissionDenied();
        }
    }

    @Override public final void showPermissionTip() {
        showToast(getString(MessageRes.string.permission_denied_tip));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only successful results carrying the picker request code are handled; any other result
        // is ignored here.
        if (resultCode == RESULT_OK && requestCode == pickRequestCode) {
            if (intent != null) {
                if (intent.getData() != null) {
                    fileUri = intent.getData();
                }
            }
            if (fileUri != null) {
                Logger.info("onActivityResult fileUri:" + fileUri.getPath() + " " + fileUri.getScheme());
            }
            try {

                // A resolved file path lets the copy read the file directly. If the path comes
                // back empty, nothing is processed.
                String path = UriUtils.getPath(this, fileUri);
                if (!TextUtils.isEmpty(path)) {
                    processPickedImage(fileUri, path);
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    processPickedImage(fileUri, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the picked image into the feedback directory on an IO thread and resamples it when
     * either side exceeds maxImageSize. The final path is delivered on the main thread as event
     * 8209. Example: a 3000x2000 image exceeds 1600, so it is decoded through decodeSampled with
     * 1600 as both limits and saved as a new JPEG at quality 80. A 1200x900 image is posted as the
     * plain copy.
     */
    private void processPickedImage(final Uri uri, final String pickedPath) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override public final void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Millisecond timestamps give each pick its own file name.
                String imagePath = getFeedbackPicDir()
                        + File.separator
                        + System.currentTimeMillis()
                        + ".jpg";
                File toFile = new File(imagePath);
                // An empty path means copying through the content URI; otherwise the file at
                // pickedPath is copied.
                if (TextUtils.isEmpty(pickedPath)) {
                    if (uri != null) {
                        FileUtils.copy(VideoChatActivity.this, uri, toFile);
                    }
                } else {
                    FileUtils.copy(new File(pickedPath), toFile);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Reads only the image dimensions, without allocating pixels, to decide whether
                // resampling is needed.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(toFile.getAbsolutePath(), options);
                if (options.outWidth <= maxImageSize
                        && options.outHeight <= maxImageSize) {
                    // ignore
                } else {
                    Bitmap bmp = BitmapUtils.decodeSampled(toFile, maxImageSize, maxImageSize);
                    // The resampled image gets a fresh timestamped name, so the emitted path
                    // points to it while the full-size copy stays on disk.
                    imagePath = getFeedbackPicDir()
                            + File.separator
                            + System.currentTimeMillis()
                            + ".jpg";
                    BitmapUtils.save(bmp, imagePath, Bitmap.CompressFormat.JPEG, 80);
                }

                emitter.onNext(imagePath);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Consumer<Object>() {
                    @Override public final void accept(Object obj) throws Exception {
                        String imgPath = (String) obj;
                        EventBus.getDefault()
                                .post(new EventWrapper<>(8209,
                                        imgPath));
                    }
                }, new Consumer<Throwable>() {
                    @Override public final void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Returns the absolute path of feedback_pics under the storage root, creating the directory
     * when it is missing.
     */
    private String getFeedbackPicDir() {
        File file = new File(StorageUtils.getRootPath(),
                "feedback_pics");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    @Override protected final void applyEnterTransition() {
        if (hasTransitionAnimation()) {
            overridePendingTransition(CommonRes.anim.activity_enter,
                    CommonRes.anim.activity_exit);
        }
    }

    /**
     * Closing the screen plays no animation.
     */
    @Override protected final void applyExitTransition() {
        if (hasTransitionAnimation()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Back is swallowed while the call is ringing or running. It reaches the default handling only
     * once the end panel is visible. Example: back pressed during ringing returns true and nothing
     * happens.
     */
    @Override protected final boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean endPanelShowing = (endDelegate != null
                    && ((ModuleMessageVideoChatEndLayoutBinding) endDelegate.binding).endPanel.getVisibility()
                    == View.VISIBLE);
            if (endPanelShowing) {
                return super.handleKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.handleKeyDown(keyCode, event);
        }
    }

    @Override public void onEventBusMainThread(EventWrapper event) {
        super.onEventBusMainThread(event);
        if (event == null) {
            return;
        }
        switch (event.getEventCode()) {

        }
    }

    /**
     * The panels are released here rather than in onDestroy. That stops ringtone, timers and
     * sessions as soon as the screen is asked to close, including through finishCurrent or a
     * reject tap.
     */
    @Override public void finish() {
        super.finish();
        if (chatingDelegate != null) {
            chatingDelegate.onDestroy();
        }
        if (connectingDelegate != null) {
            connectingDelegate.onDestroy();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (currentActivity == this) {
            currentActivity = null;
        }
    }

    /**
     * Opens a picker for any image type. Nothing happens when no app can handle the request, and
     * the result comes back in onActivityResult under pickRequestCode.
     */
    @Override public final void openImagePicker() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.setType("image/*");
        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, pickRequestCode);
        }
    }
}
