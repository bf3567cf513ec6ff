/*
 * Holds the views of the user match fragment layout and its view model variable. The subclass
 * passes in the seven views it finds by id and sets the view model through setVariable.
 */
package com.module.match.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.sollelix.android.common.view.tabcloud.TagCloudView;
import com.module.match.user_match_tab.UserMatchViewModel;

public abstract class ModuleMatchUserFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout leftPanel;

  @NonNull
  public final LinearLayout rightPanel;

  @NonNull
  public final TagCloudView tagCloud;

  @NonNull
  public final TextView nicknameText;

  /**
   * The subclass fills this from the user_age_text id, not from an id named age_text.
   */
  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final TextView bioText;

  /**
   * Set by the subclass's setVariable when it receives BR.viewModel; the BR table has no
   * userMatchViewModel id.
   */
  @Bindable
  protected UserMatchViewModel userMatchViewModel;

  protected ModuleMatchUserFragmentBinding(Object _bindingComponent, View _root,
      LinearLayout leftPanel, LinearLayout rightPanel, TagCloudView tagCloud,
      TextView nicknameText, TextView ageText, TextView cityText, TextView bioText) {
    // Zero observed local fields, which fits the subclass's onFieldChange always returning false.
    super(_bindingComponent, _root, 0);
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.tagCloud = tagCloud;
    this.nicknameText = nicknameText;
    this.ageText = ageText;
    this.cityText = cityText;
    this.bioText = bioText;
  }
}
