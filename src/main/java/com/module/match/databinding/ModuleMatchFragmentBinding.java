/*
 * Declares the typed view fields and the bindable view-model slot for the Match page's layout. A
 * concrete subclass passes each view to the protected constructor, which stores it once in a final
 * field. MatchFragment then reaches startButton through it.
 */
package com.module.match.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.module.match.match_tab.MatchViewModel;

/**
 * Base binding for module_match_fragment, with one non-null field for each view with an id.
 */
public abstract class ModuleMatchFragmentBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView hintText;

  @Bindable
  protected MatchViewModel viewModel;

  protected ModuleMatchFragmentBinding(Object _bindingComponent, View _root, RelativeLayout topLayout,
      Button startButton, TextView titleText, TextView descText, TextView hintText) {
    // The 0 is the count of local fields that ViewDataBinding observes for changes; this layout
    // registers none.
    super(_bindingComponent, _root, 0);
    this.topLayout = topLayout;
    this.startButton = startButton;
    this.titleText = titleText;
    this.descText = descText;
    this.hintText = hintText;
  }
}
