package com.sollelix.android.delegate;

import android.os.Bundle;

/**
 * onLazyLoad runs when onActivityCreated and the first visible hint have both happened, whichever
 * comes second, and again for each new view of the fragment.
 */
public abstract class BaseLazyFragment extends BaseFragment {

  private boolean isLazyInit;

  /**
   * On first show, onLazyLoad covers visibility, so the first onResume does not call onVisible.
   */
  private boolean skipFirstResume = true;
  private boolean firstVisibleHint = true;
  /**
   * The first false hint comes before any onVisible, so it has no matching onInvisible.
   */
  private boolean firstHiddenHint = true;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initLazyLoad();
  }

  /** A view made again (the pager dropped it) loads again once it is created and shown. */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    isLazyInit = false;
    firstVisibleHint = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    if (skipFirstResume) {
      skipFirstResume = false;
    } else if (getUserVisibleHint()) {
      onVisible();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (getUserVisibleHint()) {
      onInvisible();
    }
  }

  protected boolean userVisible = false;

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    userVisible = isVisibleToUser;
    if (isVisibleToUser) {
      if (firstVisibleHint) {
        firstVisibleHint = false;
        initLazyLoad();
      } else {
        onVisible();
      }
    } else if (firstHiddenHint) {
      firstHiddenHint = false;
    } else {
      onInvisible();
    }
  }

  // 뷰 생성과 첫 노출이 모두 끝난 두 번째 호출에서 onLazyLoad를 실행한다
  private synchronized void initLazyLoad() {
    // Toggles: the first call arms, the second runs onLazyLoad and disarms. Synchronized so two
    // callers cannot both see false.
    if (isLazyInit) {
      onLazyLoad();
      isLazyInit = false;
    } else {
      isLazyInit = true;
    }
  }

  protected void onLazyLoad() {
  }

  protected void onVisible() {
  }

  protected void onInvisible() {
  }
}
