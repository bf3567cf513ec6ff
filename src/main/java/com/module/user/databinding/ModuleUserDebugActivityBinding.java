/*
 * Exposes nine views of module_user_debug_activity as final fields, each set once by the subclass
 * constructor from its mapped view array and never reassigned afterwards.
 */
package com.module.user.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for module_user_debug_activity, with one non-null field for each view with an id.
 */
public abstract class ModuleUserDebugActivityBinding extends ViewDataBinding {
  /**
   * btnCloseApp, btnFormal, btnOpenBrowser and btnTest are typed as plain View, so only View
   * methods are reachable without a cast.
   */
  @NonNull
  public final View btnCloseApp;

  @NonNull
  public final View btnFormal;

  @NonNull
  public final View btnOpenBrowser;

  @NonNull
  public final View btnTest;

  @NonNull
  public final EditText etBrowserUrl;

  @NonNull
  public final EditText etDispatcherUrl;

  @NonNull
  public final EditText etServerEnv;

  @NonNull
  public final Spinner spinnerUrlHistory;

  /**
   * Typed as CompoundButton, so its checked state and change listener are reachable directly.
   */
  @NonNull
  public final CompoundButton switchWebDebug;

  /**
   * Argument order must match the subclass's slot order; the 0 tells the base class there are no
   * observed fields to track.
   */
  protected ModuleUserDebugActivityBinding(Object _bindingComponent, View _root, View btnCloseApp, View btnFormal, View btnOpenBrowser, View btnTest, EditText etBrowserUrl, EditText etDispatcherUrl, EditText etServerEnv, Spinner spinnerUrlHistory, CompoundButton switchWebDebug) {
    super(_bindingComponent, _root, 0);
    this.btnCloseApp = btnCloseApp;
    this.btnFormal = btnFormal;
    this.btnOpenBrowser = btnOpenBrowser;
    this.btnTest = btnTest;
    this.etBrowserUrl = etBrowserUrl;
    this.etDispatcherUrl = etDispatcherUrl;
    this.etServerEnv = etServerEnv;
    this.spinnerUrlHistory = spinnerUrlHistory;
    this.switchWebDebug = switchWebDebug;
  }
}
