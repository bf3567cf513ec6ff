/*
 * Fills and wires the common profile header: nickname, avatar, gender-styled age badge and user
 * id, redrawn whenever userLiveData changes. bindView attaches the click handlers and stores the
 * binding, and bindViewModel starts observing with the activity as owner. bindView must therefore
 * run first so binding is set when updates arrive.
 */
package com.module.user.me_tab.header;

import android.view.View;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.statistics.EventTracker;
import com.module.user.UserResIds;
import com.base.arch.lifecycle.ext.LiveDataExtKt;
import com.module.user.databinding.ModuleUserFragmentHeadCommonBinding;
import com.module.user.me_tab.MeViewModel;
import com.module.user.profile.EditProfileActivity;
import com.module.user.profile.UserProfileActivity;

import java.util.Locale;

public final class HeadCommonPresenter extends BaseDelegate<ModuleUserFragmentHeadCommonBinding> {

    public HeadCommonPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final void bindView(ModuleUserFragmentHeadCommonBinding headCommonBinding) {
        super.bindView(headCommonBinding);
        // Both the whole layout and the button open the same profile screen.
        binding.profileLayout.setOnClickListener(this::onProfileClick);
        binding.profileButton.setOnClickListener(this::onProfileClick);
        binding.editProfileButton.setOnClickListener(this::onEditProfileClick);
    }

    public final void bindViewModel(MeViewModel viewModel) {
        LiveDataExtKt.observe(getActivity(), viewModel.userLiveData, this::updateUserInfo);
    }

    private void updateUserInfo(LoginUserEntity user) {
        // A null value leaves the header as it was.
        if (null == user) {
            return;
        }
        binding.nickNameText.setText(user.nick_name);

        // The avatar path is resolved to a full download URL first; the default avatar drawable is
        // passed as the fallback image.
        AppContextHolder.getImageLoader().loadImage(getContext(), DispatcherUrls.resolveDownloadUrl(user.avatar), binding.avatarImage, UserResIds.DrawableRes.default_avatar);
        binding.ageText.setBackgroundResource(user.isWoman() ? UserResIds.DrawableRes.bg_age_woman
                : UserResIds.DrawableRes.bg_age_man);

        // Background and icon both follow isWoman, so the badge colour and symbol always match.
        TextViewUtils.setDrawable(binding.ageText, user.isWoman() ? UserResIds.DrawableRes.ic_gender_woman : UserResIds.DrawableRes.ic_gender_man, 12, 12);
        binding.ageText.setText(String.valueOf(user.age));
        // Locale.US keeps the digits ASCII on any device locale; user_id 1234 shows as "ID:1234".
        binding.userIdText.setText(String.format(Locale.US, "ID:%d", user.user_id));
    }

    private void onEditProfileClick(View v) {
        EventTracker.trackEvent(getContext(), "me", "edit", "head");
        // The login user is read fresh from UserManager, not taken from the last observed value.
        EditProfileActivity.start(getActivity(), UserManager.getLoginUser(), null);
    }

    private void onProfileClick(View v) {
        EventTracker.logEvent(getContext(), "me", "profile");
        UserProfileActivity.launch(getContext(), UserManager.getUserId());
    }
}
