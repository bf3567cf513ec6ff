/*
 * Base for content fragments, with the same view lifecycle as the dialog base. The layout comes
 * from getLayoutId, which defaults to 0 and then falls back to the default Fragment view, and the
 * fragment is on the default EventBus only while its view exists. resumed follows onResume and
 * onPause. Bus events arrive on the main thread and go to onEvent for subclasses. A loading/retry
 * manager bound with bindLoadingManager switches the page between loading, content and empty
 * states.
 */
package com.sollelix.android.delegate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryCallback;
import com.sollelix.android.delegate.loadingandretrymanager.LoadingAndRetryManager;
import com.sollelix.android.eventbus.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements KeyEventDispatcher.KeyListener {
  protected Activity activity;            // 액티비티

  protected boolean viewCreated = false;  // 현재 view가 생성되었는가를 한다
  protected boolean resumed = false;      // resume상태인가를 판단한다

  protected LoadingAndRetryManager loadingManager;

  private ProgressDialog progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (getLayoutId() > 0)
      return inflater.inflate(getLayoutId(), null);
    else
      return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewCreated = true;

    // activity stays set after the view is destroyed, because onDestroyView here does not clear
    // it, unlike the dialog base.
    activity = getActivity();

    // 이벤트 버스등록.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // 상태값 변경.
    viewCreated = false;

    // 이벤트 버스 해지.
    EventBus.getDefault().unregister(this);

    // 진행창 Dismiss.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    resumed = true;
  }

  @Override
  public void onPause() {
    super.onPause();
    resumed = false;
  }

  @Override
  public boolean handleKeyDown(int keyCode, KeyEvent event) {
    // Never consumes a key by default; subclasses override this to claim a key press.
    return false;
  }

  /**
   * view가 생성되었는지를 판단한다
   *
   * @return view생성여부
   */
  public final boolean isViewCreated() {
    return viewCreated;
  }

  // ============================================================================
  // 2. 이벤트버스.
  // ============================================================================
  /**
   * 이벤트발생
   * <p>
   * *** 주의 : 새로운 타입의 이벤트가 발생할 때 재검사하여야 한다.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusMainThread(EventWrapper eventWrapper) {
    // Null events are dropped, so onEvent overrides never receive null.
    if (eventWrapper != null){
      onEvent(eventWrapper);
    }
  }

  /**
   * 이벤트를 처리한다.
   */
  protected void onEvent(EventWrapper eventWrapper) {
  }

  // ============================================================================
  // 4. 로드매니저관련.
  // ============================================================================
  protected final void bindLoadingManager(Object target, LoadingAndRetryCallback callback) {
    // Binding shows the loading state at once; showLoading, showContent and showEmpty do nothing
    // until this has been called.
    loadingManager = LoadingAndRetryManager.create(target, callback);
    loadingManager.showLoading();
  }

  public final void showLoading() {
    if (loadingManager != null) {
      loadingManager.showLoading();
    }
  }

  protected final void showContent() {
    if (loadingManager != null) {
      loadingManager.showContent();
    }
  }

  protected final void showEmpty() {
    if (loadingManager != null) {
      loadingManager.showEmpty();
    }
  }

  public final int getColorValue(int colorResId) {
    return getResources().getColor(colorResId);
  }

  public final String getStringSafe(int resId) {
    try {
      // Any failure, such as no attached activity or a host that is not a BaseActivity, yields an
      // empty string instead of an exception.
      Resources res = ((BaseActivity) (getActivity())).getResources();
      return res.getString(resId);
    } catch(Exception ex) {
      return "";
    }
  }

  /**
   * Subclasses return a layout id here; 0 makes onCreateView use the default Fragment view.
   */
  public int getLayoutId() {
    return 0;
  }
}
