/*
 * Base for the app's activities. It tracks created, resumed and finishing flags, keeps each
 * instance registered on the default EventBus from onCreate to onDestroy, and forwards later
 * lifecycle callbacks, key presses, activity results and bus events to a lazily built
 * LifecycleDispatcher so that added listeners can react. It also owns one toast and one progress
 * dialog at a time, an optional loading/retry manager, enter and exit animations, and a
 * request-code counter that ties startActivityWithCallback calls to their result callbacks.
 * Subclasses change behaviour by overriding hooks such as handleKeyDown, onEvent,
 * hasTransitionAnimation and isStatusBarTintEnabled.
 */
package com.sollelix.android.delegate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.sollelix.android.R;
import com.sollelix.android.common.helper.StatusBarHelper;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.NetworkUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryCallback;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryManager;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.chat.manager.ChatManager;
import com.sollelix.android.protocols.base.ErrorEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AbsHwaActivity {

  protected Context context;
  protected View rootView;
  protected LoadingAndRetryManager loadingManager;

  protected boolean created = false;                  // 액티비티 생성 여부
  protected boolean resumed = false;                  // 액티비트 Resume상태 여부
  protected boolean finishing = false;                // finish 호출 여부

  private ProgressDialog progressDialog;
  private KeyEventDispatcher keyDispatcher;
  private LifecycleDispatcher lifecycleHelper;
  private Toast toast;
  private String networkErrorMessage = "";

  private int nextRequestCode = 800;
  private SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    applyEnterTransition();
    super.onCreate(savedInstanceState);
    // context must be set before any toast is shown, because showToast and showResponseToast pass
    // it to Toast.makeText.
    context = this;
    networkErrorMessage = getStringRes(R.string.network_error);
    try {
      // The status bar is only coloured on API 23 (M) or later, and only when the subclass keeps
      // isStatusBarTintEnabled true; any failure is printed and creation carries on.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && isStatusBarTintEnabled()) {
        StatusBarHelper.setColor(this, getResources().getColor(R.color.status_bar_color));
        applyStatusBarTint();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // created turns true here and false at the start of onDestroy; showProgress and subclasses
    // check it so they do not act on an activity that has been torn down.
    created = true;
    ChatManager.init();
    // Paired with unregister in onDestroy; EventBus throws if the same instance registers twice,
    // so subclasses must not register again.
    EventBus.getDefault().register(this);
  }

  public void applyStatusBarTint() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StatusBarHelper.applyTint(this);
    }
  }

  public void clearStatusBarTint() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StatusBarHelper.clearTint(this);
    }
  }

  /**
   * Returning false in a subclass turns off both the enter and the exit animation.
   */
  protected boolean hasTransitionAnimation() {
    return true;
  }

  protected void applyEnterTransition() {
    if (hasTransitionAnimation()) {
      overridePendingTransition(R.anim.activity_enter_in, R.anim.activity_enter_out);
    }
  }

  protected void applyExitTransition() {
    if (hasTransitionAnimation()) {
      overridePendingTransition(R.anim.activity_exit_in, R.anim.activity_exit_out);
    }
  }

  @Override
  protected void onDestroy() {
    // The flag drops first, so showProgress calls made during teardown do nothing; the dispatcher
    // then gets onDestroy before release.
    created = false;
    dismissProgress();
    cancelToast();
    EventBus.getDefault().unregister(this);
    getLifecycleHelper().onDestroy();
    getLifecycleHelper().release();
    super.onDestroy();
  }

  @Override
  public void finish() {
    super.finish();
    // finishing is only set here. The exit animation is applied after the platform finish call so
    // that it replaces the default closing animation.
    finishing = true;
    applyExitTransition();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    applyExitTransition();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    try {
      getLifecycleHelper().onNewIntent(intent);
    } catch (Exception ex) {
      Logger.logError("BaseActivity", ex);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumed = true;
    getLifecycleHelper().onResume();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    getLifecycleHelper().onRestart();
  }

  @Override
  protected void onPause() {
    super.onPause();
    resumed = false;
    getLifecycleHelper().onPause();
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      getLifecycleHelper().onStart();
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    getLifecycleHelper().onStop();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A callback registered through startActivityWithCallback runs once and is then removed; the
    // dispatcher is told about every result, including results that have no callback.
    if (resultCallbacks.get(requestCode) != null) {
      resultCallbacks.get(requestCode).onActivityResult(requestCode, resultCode, data);
      resultCallbacks.remove(requestCode);
    }
    getLifecycleHelper().onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Activity가 생성된 상태인지를 리턴
   *
   * @return Activity생성 여부
   */
  public final boolean isCreated() {
    return created;
  }

  public final boolean isActivityResumed() {
    return resumed;
  }

  /**
   * 활동수명주기 처리를 위한 기능 추가
   */
  public final void addLifecycleListener(LifecycleListener l) {
    getLifecycleHelper().addListener(l);
  }

  /**
   * Created on first use, so any lifecycle method or addLifecycleListener reaches the same
   * instance whatever the call order.
   */
  private LifecycleDispatcher getLifecycleHelper() {
    if (lifecycleHelper == null) {
      lifecycleHelper = new LifecycleDispatcher();
    }
    return lifecycleHelper;
  }

  private KeyEventDispatcher getKeyDispatcher() {
    if (keyDispatcher == null) {
      keyDispatcher = new KeyEventDispatcher();
    }
    return keyDispatcher;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Key presses go to key listeners first, then lifecycle listeners, then the subclass hook, and
    // the first that returns true consumes the event; the platform default, such as back handling,
    // runs only when none does.
    if (getKeyDispatcher().dispatchKeyDown(keyCode, event)) return true;

    if (getLifecycleHelper().onKeyDown(keyCode, event)) {
      return true;
    }
     if (handleKeyDown(keyCode, event)) {
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Key 처리를 위한 기능추가
   */
  public final void addKeyListener(KeyEventDispatcher.KeyListener l) {
    getKeyDispatcher().addListener(l);
  }

  public final void removeKeyListener(KeyEventDispatcher.KeyListener l) {
    getKeyDispatcher().removeListener(l);
  }

  protected boolean handleKeyDown(int keyCode, KeyEvent event) {
    return false;
  }

  protected static void postEventCode(int eventCode) {
    EventWrapper eventWrapper = new EventWrapper(eventCode);
    EventBus.getDefault().post(eventWrapper);
  }

  /**
   * 이벤트발생
   * <p>
   * *** 주의 : 새로운 타입의 이벤트가 발생할 때 재검사하여야 한다.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusMainThread(EventWrapper eventWrapper) {
    if (eventWrapper == null) return;
    // Event code 4099 closes the activity with no animation and is not passed on to listeners or
    // to onEvent.
    if (eventWrapper.getEventCode() == 4099) {
      finish();
      overridePendingTransition(0,0);
      return;
    }
    // Other events reach lifecycle listeners before the subclass's onEvent.
    getLifecycleHelper().onEvent(eventWrapper);
    onEvent(eventWrapper);
  }

  /**
   * 이벤트를 처리한다.
   */
  protected void onEvent(EventWrapper event) {
  }

  public boolean isStatusBarTintEnabled(){
    return true;
  }

  public enum TransitionMode {RIGHT, TOP, BOTTOM, FADE}

  /***************************************************************************
   * 로드매니저관련함수
   */
  protected final void bindLoadingManager(Object object, LoadingAndRetryCallback callback) {
    loadingManager = LoadingAndRetryManager.create(object, callback);
    loadingManager.showLoading();
  }

  protected void showLoading() {
    if (loadingManager != null) {
      loadingManager.showLoading();
    }
  }

  public final void showContent() {
    if (loadingManager != null) {
      loadingManager.showContent();
    }
  }

  public final void showError() {
    if (loadingManager != null) {
      loadingManager.showError();
    }
  }

  public final void showEmpty() {
    if (loadingManager != null) {
      loadingManager.showEmpty();
    }
  }

  public final BaseActivity getBaseActivity() {
    return this;
  }

  public final int getColorRes(int id) {
    return getResources().getColor(id);
  }

  public String getStringRes(int id) {
    return getResources().getString(id);
  }

  /**
   * @param message 토스트메시지 표시
   */
  public final void showToast(String message) {
    cancelToast();
    // Each new toast cancels the one still showing, so rapid calls replace the message rather than
    // queue it.
    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);

    toast.show();
  }

  public final void showLongToast(String message) {
    cancelToast();
    toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
    toast.show();
  }

  /**
   * 응답 오류 메시지를 토스트로 표시한다.
   */
  public final void showResponseToast(ErrorEntity error, String customErrorMessage) {
    cancelToast();
    String message = customErrorMessage;
    // The message is chosen in this order: the server message when code is above 0 and the message
    // is non-empty, else the network error text when offline, else customErrorMessage. E.g. code 0
    // with no connection shows the network error text.
    if (error != null && error.code > 0 && StringUtils.isNotEmpty(error.message)) {
      message = error.message;
    } else if (!NetworkUtils.isConnected(context)) {
      message = networkErrorMessage;
    }
    toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
    toast.show();
  }

  /**
   * Progress창 닫기
   */
  public void dismissProgress() {
    try {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // Cleared even when dismissal fails, so the next showProgress builds a fresh dialog.
    progressDialog = null;
  }

  private void cancelToast() {
    if (toast != null) {
      toast.cancel();
    }
  }

  public final void startActivityWithCallback(Intent intent, ActivityResultCallback activityResultCallback) {
    // Request codes start at 801 and rise by one per call, so each pending callback gets its own
    // key in resultCallbacks.
    nextRequestCode++;

    resultCallbacks.put(nextRequestCode, activityResultCallback);
    super.startActivityForResult(intent, nextRequestCode);
  }

  /**
   * 진행창을 띄운다.
   */
  public final void showProgress(String message) {
    // Does nothing once onDestroy has run; an existing dialog is reused with the new message
    // rather than stacking a second one.
    if (!created) return;
    try {
      if (progressDialog != null) {
        progressDialog.setMessage(message);
        progressDialog.show();
      } else {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgress(0);
        progressDialog.setMessage(message);
        // Neither back nor an outside tap closes the dialog; only dismissProgress, which onDestroy
        // also calls, does.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
  }
}
