/*
 * Base for dialog fragments. Each view inflates the layout from getLayoutId when that id is
 * positive, and between onViewCreated and onDestroyView the fragment holds its activity and is
 * registered on the default EventBus. Flags record whether the view exists and whether the
 * fragment is resumed, and any progress dialog is closed when the view goes away. It implements
 * the key-listener interface but never consumes a key.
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

import androidx.fragment.app.DialogFragment;

import com.sollelix.android.eventbus.EventWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDialogFragment extends DialogFragment implements KeyEventDispatcher.KeyListener {
  // 액티비티
  protected Activity activity;
  protected boolean viewCreated = false;  // 현재 view가 생성되었는가를 한다
  protected boolean resumed = false;      // resume상태인가를 판단한다

  private ProgressDialog progressDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated with no parent, so layout parameters on the layout's root are not applied; an id of
    // zero or below falls back to the default DialogFragment view.
    if (getLayoutId() > 0)
      return inflater.inflate(getLayoutId(), null);
    else
      return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    viewCreated = true;
    // activity is only non-null between onViewCreated and onDestroyView, so code outside that
    // window must not rely on it.
    activity = getActivity();

    // 이벤트 버스등록.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // 상태값 변경.
    viewCreated = false;

    // 이벤트 버스해지.
    EventBus.getDefault().unregister(this);

    // ProgressDialog닫기.
    dismissProgressDialog();

    activity = null;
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
  public final boolean handleKeyDown(int keyCode, KeyEvent event) {
    // DialogFragment는 Key정보를 공급하지 않는다.
    return false;
  }

  // ============================================================================
  // 2. Event Bus
  // ============================================================================
  /**
   * 이벤트발생
   * <p>
   * *** 주의 : 새로운 타입의 이벤트가 발생할 때 재검사하여야 한다.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusMainThread(EventWrapper eventWrapper) {
    // 메인스레드상의 이벤트처리
  }

  // ============================================================================
  // 3. 기본 Custom동작
  // ============================================================================
  protected static <T extends View> T bindClickListener(View baseView, int viewResID,
                                                        View.OnClickListener listener) {
    final View view = baseView.findViewById(viewResID);
    if (view != null)
      view.setOnClickListener(listener);
    // Returns the view cast to the caller's type, or null when the id is not found; a wrong type
    // parameter fails with ClassCastException at the caller's assignment.
    return (T) view;
  }

  /**
   * String값을 되돌려준다.
   *
   * @param resId 리소스ID
   * @return 문자렬
   */
  public final String getStringRes(int resId) {
    // The host activity must be a BaseActivity, or this cast throws.
    Resources res = ((BaseActivity) (getActivity())).getResources();
    return res.getString(resId);
  }

  /**
   * ProgressDialog창을 닫는다.
   */
  public final void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = null;
  }

  public abstract int getLayoutId();
}
