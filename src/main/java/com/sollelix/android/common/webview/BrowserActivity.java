/*
 * Opens a web page full-screen. Callers build a launch Intent carrying a URL and a source tag, and
 * onCreate reads them back, falling back to the Intent's data URI when no URL extra is present.
 * With a usable URL it hosts a BrowserFragment in the browser container; without one it shows a
 * toast and finishes. Lifecycle, event bus registration and toasts come from BaseActivity, whose
 * onCreate must run first because it sets the context that showToast uses.
 */
package com.sollelix.android.common.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.R;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.databinding.SollelixCommonBrowserActivityBinding;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.eventbus.EventWrapper;

public class BrowserActivity extends BaseActivity implements BrowserHost {

  private BrowserFragment fragment;
  protected String from = null;
  private SollelixCommonBrowserActivityBinding binding;

  /************************************************************************************
   * static
   */
  public static Intent createIntent(Context context, String url) {
    return createIntent(context, url, null);
  }

  public static Intent createIntent(Context context, String url, String from) {
    // Null or empty source tags become "default", so intents built here never carry an empty
    // source tag.
    if (StringUtils.isEmpty(from)) from = "default";
    Intent intent = new Intent(context, BrowserActivity.class);
    intent.putExtra("NONOLIVE_BROWSER_CONTENT", url);
    intent.putExtra("NONOLIVE_BROWSER_FROM", from);
    return intent;
  }
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.browser_window_background));
    binding = DataBindingUtil.setContentView(this, R.layout.sollelix_common_browser_activity);
    rootView = binding.getRoot();
    String url = null;
    if (getIntent() != null) {
      url = getIntent().getStringExtra("NONOLIVE_BROWSER_CONTENT");
      from = getIntent().getStringExtra("NONOLIVE_BROWSER_FROM");
      Logger.debug("BrowserActivity mUrl:" + url + " from:"+from);
    }
    // The URL extra takes priority; the Intent's data URI is only read when the extra is null or
    // empty, e.g. for an Intent with no extras but a data URI.
    if (StringUtils.isEmpty(url) && getIntent().getData() != null) {
      url = getIntent().getData().toString();
    }
    if (StringUtils.isEmpty(url)) {
      showToast(getString(R.string.browser_invalid_url));
      // The return after finish() keeps the fragment from being added to an activity that is
      // already closing.
      finish();
      return;
    }

    // Failures while creating or adding the fragment are only printed, and the activity stays open
    // with an empty container.
    try {
      fragment = BrowserFragment.newInstance(url, 1, from);
      getSupportFragmentManager()
          .beginTransaction()
          .add(R.id.browser_fragment_container, fragment)
          .commit();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public final boolean isStatusBarTintEnabled(){
    return true;
  }

  @Override
  public final void onEvent(EventWrapper eventWrapper) {
    if (eventWrapper == null || !isCreated()) return;
  }
}
