/*
 * Gives its base fragment the layout and the binding variable id for its view model, and in
 * initView makes the start button open the random match screen.
 */
package com.module.match.match_tab;

import android.content.Intent;

import com.module.match.BR;
import com.module.match.R;
import com.module.match.databinding.ModuleMatchFragmentBinding;
import com.module.match.user_random_match.UserRandomMatchActivity;
import com.sollelix.android.mvvm.base.BaseFragment;

/**
 * The Match page: what a random match is, and the button that starts one.
 */
public class MatchFragment extends BaseFragment<ModuleMatchFragmentBinding, MatchViewModel> {
    @Override
    public int getLayoutId() {
        return R.layout.module_match_fragment;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        // Each tap starts a new UserRandomMatchActivity, and no result comes back to this page.
        mViewBinding.startButton.setOnClickListener(
                v -> startActivity(new Intent(getActivity(), UserRandomMatchActivity.class)));
    }
}
