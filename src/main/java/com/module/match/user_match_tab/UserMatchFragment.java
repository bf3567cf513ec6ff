/*
 * The view model's loadRecommends fills recommendsLiveData, and the adapter receives each list
 * whole. Failures arrive on errorLiveData and are shown with a fallback text. The adapter is
 * created in initView and must exist before observeViewModel runs, because the bound method
 * reference adapter::setEntities throws at once on a null receiver. Taps come back through
 * onItemClick, which writes only the detail texts and never touches the list.
 */
package com.module.match.user_match_tab;

import com.module.match.BR;
import com.module.match.R;
import com.module.match.databinding.ModuleMatchUserFragmentBinding;
import com.sollelix.android.mvvm.base.BaseFragment;
import com.sollelix.android.protocols.entity.MatchRecommendEntity;

/**
 * The For you page: the recommended anchors as a tag cloud, loaded when the page first shows; a tapped tag shows
 * that anchor's nickname, age, city and bio in the panels.
 */
public class UserMatchFragment extends BaseFragment<ModuleMatchUserFragmentBinding, UserMatchViewModel>
        implements MatchRecommendAdapter.ItemClickListener {
    private MatchRecommendAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.module_match_user_fragment;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initView() {
        // Passing this as the click listener routes each tap to onItemClick below.
        adapter = new MatchRecommendAdapter(requireContext(), this);
        mViewBinding.tagCloud.setAdapter(adapter);
    }

    @Override
    public void observeViewModel() {
        // The view's lifecycle owner stops delivery once the page's view is destroyed; a new view
        // that observes again gets the latest list from LiveData.
        viewModel.recommendsLiveData.observe(getViewLifecycleOwner(), adapter::setEntities);
        viewModel.errorLiveData.observe(getViewLifecycleOwner(),
                error -> showError(error, getString(R.string.requestFailed)));
    }

    /**
     * The lazy base class calls this, not the page, so the request goes out only when that class
     * decides.
     */
    @Override
    protected void onLazyLoad() {
        viewModel.loadRecommends();
    }

    @Override
    public void onItemClick(MatchRecommendEntity entity) {
        if (entity == null) {
            return;
        }
        mViewBinding.nicknameText.setText(entity.nick_name);
        // String.valueOf turns the age into text; an int given to setText would be taken as a
        // string resource id.
        mViewBinding.ageText.setText(String.valueOf(entity.age));
        mViewBinding.cityText.setText(entity.city);
        mViewBinding.bioText.setText(entity.bio);
    }
}
