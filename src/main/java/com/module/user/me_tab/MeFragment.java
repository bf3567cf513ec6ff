/*
 * Shows the user's own profile tab, splitting the screen among four presenters that each own one
 * header or list section. initView creates them, binding two to included layouts looked up by id
 * and letting two inflate their own view stubs. observeViewModel then hands the shared MeViewModel
 * to each, so it depends on initView having run first. Visibility callbacks reload user assets and
 * private photos and turn light status-bar mode on while the tab is shown and off when it hides.
 */
package com.module.user.me_tab;

import android.net.Uri;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BasePickPhotoFragment;
import com.sollelix.android.statistics.EventTracker;
import com.module.user.BR;
import com.module.user.UserResIds;
import com.module.user.databinding.ModuleUserFragmentBinding;
import com.module.user.me_tab.header.HeadCommonPresenter;
import com.module.user.me_tab.header.HeadHostPresenter;
import com.module.user.me_tab.header.HeadUserPresenter;
import com.module.user.me_tab.header.PrivatePhotoListPresenter;

public class MeFragment extends BasePickPhotoFragment<ModuleUserFragmentBinding, MeViewModel> {

    private HeadCommonPresenter headCommonPresenter;

    private PrivatePhotoListPresenter listPresenter;

    private HeadHostPresenter headHostPresenter;

    private HeadUserPresenter headUserPresenter;

    @Override
    public final int getLayoutId() {
        return UserResIds.LayoutRes.module_user_fragment;
    }

    @Override
    public final int getVariableId() {
        return BR.viewModel;
    }

    @Override
    public final void initView() {
        super.initView();

        BaseActivity activity = (BaseActivity)getActivity();
        headCommonPresenter = new HeadCommonPresenter(activity);
        // findBinding returns the binding already attached to the included layout's root, so the
        // presenter works on views inflated with the fragment.
        headCommonPresenter.bindView(DataBindingUtil.findBinding(mViewBinding.getRoot().findViewById(UserResIds.IdRes.head_common)));
        listPresenter = new PrivatePhotoListPresenter(activity);
        listPresenter.bindView(DataBindingUtil.findBinding(mViewBinding.getRoot().findViewById(UserResIds.IdRes.fragment_list)));

        headHostPresenter = new HeadHostPresenter(activity);
        // The host header stub is inflated only for host users; HeadHostPresenter checks that
        // itself.
        headHostPresenter.inflateHostHead(mViewBinding.headHostStub.getViewStub());

        headUserPresenter = new HeadUserPresenter(activity);
        headUserPresenter.inflateHostHead(mViewBinding.hostExtraStub.getViewStub());
    }

    @Override
    public final void observeViewModel() {
        super.observeViewModel();

        // Each presenter is created in initView; calling this before it would hit null fields.
        headCommonPresenter.bindViewModel(viewModel);
        listPresenter.bindViewModel(viewModel, this);
        headHostPresenter.bindViewModel(viewModel);
        headUserPresenter.bindViewModel(viewModel);
    }

    @Override
    public final void onPhotoPicked(Uri uri, String path) {
        super.onPhotoPicked(uri, path);
        // The picked file path, not the Uri, is passed on together with the view model.
        listPresenter.onPictureResult(viewModel, path);
    }

    private void setLightStatusBar(boolean isLight) {
        View decor = getActivity().getWindow().getDecorView();
        // Reads the current flags so only the light-status-bar bit changes: OR sets it, AND with
        // its complement clears it, and every other bit is kept.
        int ui = decor.getSystemUiVisibility();
        if (isLight) {
            ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            ui &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(ui);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.logEvent(getContext(), "me", "tab");
    }

    @Override
    protected final void onVisible() {
        super.onVisible();
        viewModel.loadUserAsset();
        // shownBefore is false on the first visible call, so photos are skipped then and reloaded
        // on each later showing; onLazyLoad loads them itself.
        if (listPresenter.shownBefore) {
            viewModel.loadPrivatePhotos();
        }
        listPresenter.shownBefore = true;
        setLightStatusBar(true);
    }

    @Override
    protected final void onInvisible() {
        super.onInvisible();
        setLightStatusBar(false);
    }

    @Override
    protected final void onLazyLoad() {
        super.onLazyLoad();
        viewModel.loadUserAsset();
        viewModel.loadPrivatePhotos();
        setLightStatusBar(true);
    }

    @Override
    protected final boolean isLazyLoad() {
        return true;
    }
}
