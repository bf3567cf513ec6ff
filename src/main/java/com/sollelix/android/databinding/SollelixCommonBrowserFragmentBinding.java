/*
 * Base binding that holds one final reference per view with an id in the browser fragment layout;
 * the protected constructor stores the views it is given unchanged. BrowserFragment uses the web
 * view, the progress bar, the title text, the back layout and the close icon.
 */
package com.sollelix.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.sollelix.android.common.webview.jsbridge.WVJBWebView;

/**
 * Base binding for sollelix_common_browser_fragment, with one field for each view with an id.
 */
public abstract class SollelixCommonBrowserFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView browserBackIcon;

  @NonNull
  public final LinearLayout browserBackLayout;

  @NonNull
  public final ImageView browserMoreIcon;

  @NonNull
  public final ImageView browserCloseIcon;

  @NonNull
  public final TextView browserTitleText;

  @NonNull
  public final ProgressBar browserLoading;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout browserTitleLayout;

  @NonNull
  public final RelativeLayout browserWebContainer;

  @NonNull
  public final View browserDivider;

  @NonNull
  public final View browserBottomLine;

  /**
   * BrowserFragment sets its progress and hides it at 100; browserLoading is a separate
   * ProgressBar.
   */
  @NonNull
  public final ProgressBar browserProgressBar;

  /**
   * Typed as WVJBWebView, a WebView subclass, so WebView calls work on it directly.
   */
  @NonNull
  public final WVJBWebView browserWebView;

  /**
   * The fields are assigned by position, and several parameters share a type (two ProgressBars,
   * three RelativeLayouts, two Views), so a swapped argument of the same type compiles but binds
   * the wrong view.
   */
  protected SollelixCommonBrowserFragmentBinding(Object _bindingComponent, View _root, ImageView browserBackIcon,
      LinearLayout browserBackLayout, ImageView browserMoreIcon, ImageView browserCloseIcon, TextView browserTitleText,
      ProgressBar browserLoading, RelativeLayout rootLayout, RelativeLayout browserTitleLayout,
      RelativeLayout browserWebContainer, View browserDivider, View browserBottomLine, ProgressBar browserProgressBar,
      WVJBWebView browserWebView) {
    // The 0 means there are no observable fields to watch.
    super(_bindingComponent, _root, 0);
    this.browserBackIcon = browserBackIcon;
    this.browserBackLayout = browserBackLayout;
    this.browserMoreIcon = browserMoreIcon;
    this.browserCloseIcon = browserCloseIcon;
    this.browserTitleText = browserTitleText;
    this.browserLoading = browserLoading;
    this.rootLayout = rootLayout;
    this.browserTitleLayout = browserTitleLayout;
    this.browserWebContainer = browserWebContainer;
    this.browserDivider = browserDivider;
    this.browserBottomLine = browserBottomLine;
    this.browserProgressBar = browserProgressBar;
    this.browserWebView = browserWebView;
  }
}
