package com.sollelix.android.common.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.R;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.databinding.SollelixCommonBrowserFragmentBinding;
import com.sollelix.android.delegate.BaseFragment;

/**
 * The browser page: its URL in a web view under a title bar (back, the page's title, close) and a load progress bar.
 * Back goes back in the page's history, or closes the host when there is none; close closes the host.
 */
public class BrowserFragment extends BaseFragment {
  private static final String ARG_URL = "url";

  private SollelixCommonBrowserFragmentBinding binding;

  /**
   * mode and from tell how and from where the page was opened; this page opens every URL the same way.
   */
  public static BrowserFragment newInstance(String url, int mode, String from) {
    BrowserFragment fragment = new BrowserFragment();
    Bundle args = new Bundle();
    args.putString(ARG_URL, url);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.sollelix_common_browser_fragment, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    final WebView web = binding.browserWebView;
    // The Debug screen's switch.
    WebView.setWebContentsDebuggingEnabled((Boolean) PreferenceStoreFactory.getStore().get(activity, "WEB_CONTENTS_DEBUG_ENABLE", false));
    web.getSettings().setJavaScriptEnabled(true);
    web.setWebViewClient(new WebViewClient());
    web.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        binding.browserProgressBar.setProgress(newProgress);
        binding.browserProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        binding.browserTitleText.setText(title);
      }
    });
    binding.browserBackLayout.setOnClickListener(v -> {
      if (web.canGoBack()) {
        web.goBack();
      } else {
        activity.finish();
      }
    });
    binding.browserCloseIcon.setOnClickListener(v -> activity.finish());
    web.loadUrl(getArguments().getString(ARG_URL));
  }

  @Override
  public void onDestroyView() {
    binding.browserWebView.destroy();
    super.onDestroyView();
  }
}
