package com.module.match.match_tab;

import android.app.Application;

import com.sollelix.android.mvvm.base.BaseViewModel;

/**
 * The Match page's view model: the page only shows its texts and opens the random match.
 */
public class MatchViewModel extends BaseViewModel<Object> {
    public MatchViewModel(Application application) {
        super(application);
    }
}
