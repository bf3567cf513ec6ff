/*
 * Shows the user's own avatar, name and age, then lets the view model's outcome drive the rest. A
 * result and an error both lead into showResult, which stores the result and opens
 * RandomMatchDialog with a matched flag. After that the dialog calls back into onAccept or
 * onDecline, or ends the screen through its cancel listener. The result field is the state shared
 * between showResult and onAccept.
 */
package com.module.match.user_random_match;

import com.module.match.BR;
import com.module.match.R;
import com.module.match.databinding.ModuleMatchActivityUserMatchBinding;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.global.call.CallErrorHandler;
import com.sollelix.android.global.call.CallRequester;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.mvvm.base.BaseActivity;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.entity.UserMatchResult;

/**
 * The random match: the user's avatar while an anchor is searched for, then the result dialog. Accepting a match
 * video-calls the anchor (as the profile does); declining or closing the dialog (back, a touch outside) leaves the
 * screen.
 */
public class UserRandomMatchActivity extends BaseActivity<ModuleMatchActivityUserMatchBinding, UserRandomMatchViewModel>
        implements RandomMatchDialog.MatchDialogListener {
    /** The call type of a video call. */
    private static final int VIDEO_CALL = 6;
    /**
     * A single requester serves the screen's whole life and is used by each onAccept.
     */
    private final CallRequester callRequester = new CallRequester();
    /**
     * showResult sets this and onAccept reads it. It stays null until the first outcome, and after
     * an error it is null again.
     */
    private UserMatchResult result;

    @Override
    public int getLayoutId() {
        return R.layout.module_match_activity_user_match;
    }

    @Override
    public int getVariableId() {
        return BR.userRandomMatchViewModel;
    }

    @Override
    public void initView() {
        // The avatar path from UserManager goes through resolveDownloadUrl before it is loaded
        // into avatarLeft, with module_match_default_avatar passed as well.
        AppContextHolder.getImageLoader().loadImage(this, DispatcherUrls.resolveDownloadUrl(UserManager.getAvatar()),
                binding.avatarLeft, R.drawable.module_match_default_avatar);
        binding.nameText.setText(UserManager.getNickName());
        binding.ageText.setText(String.valueOf(UserManager.getAge()));
    }

    @Override
    public void initViewObservable() {
        viewModel.resultLiveData.observe(this, this::showResult);
        // A failure shows the dialog too, with a null result, so the matched flag is false, just
        // as when no anchor is free.
        viewModel.errorLiveData.observe(this, error -> showResult(null));
    }

    private void showResult(UserMatchResult result) {
        this.result = result;
        // Matched needs both a result and its anchor_info: null gives false, and so does a result
        // whose anchor_info is null.
        RandomMatchDialog dialog = RandomMatchDialog.Companion.create(this, result != null && result.anchor_info != null, result, this);
        // Cancelling the dialog ends the screen; a decline ends it through onDecline instead.
        dialog.setOnCancelListener(d -> finish());
        dialog.show();
    }

    @Override
    public void onAccept() {
        // The anchor comes from the result that showResult stored, so this runs only after a
        // dialog has been shown.
        callRequester.refreshChatUser(VIDEO_CALL, result.anchor_info.user_id, new CallErrorHandler(this));
    }

    @Override
    public void onDecline() {
        finish();
    }
}
