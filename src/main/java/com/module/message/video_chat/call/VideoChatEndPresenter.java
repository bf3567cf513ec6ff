/*
 * Drives the end-of-call screen of a video chat and acts as the report dialog's listener. bindView
 * hides the top panel and wires the chat, close and report buttons. onEvent reacts to three event
 * codes: 8199 reveals the panel, fills in the peer's avatar, age and name, and requests the call
 * settlement; 8210 opens the report dialog; 8209 checks a picked image file before handing its
 * path to the dialog. Settlement results are shown by user type and also update the signed-in
 * user's balance and the saved call duration. Peer data, channel and message id are read from the
 * hosting VideoChatActivity.
 */
package com.module.message.video_chat.call;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sollelix.android.common.helper.TimeFormatter;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.TextViewUtils;
import com.sollelix.android.delegate.BaseActivity;
import com.sollelix.android.delegate.BaseDelegate;
import com.sollelix.android.delegate.BasePermissionActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.chat.CallRecordManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.EndCallInfoApi;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.EndCallInfoEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.module.message.MessageRes;
import com.module.message.chat.activity.ChatActivity;
import com.module.message.databinding.ModuleMessageVideoChatEndLayoutBinding;
import com.module.message.report.ReportListener;
import com.module.message.report.VideoChatReportDialog;
import com.module.message.video_chat.activity.VideoChatActivity;

import java.io.File;

/** 视频通话结束视图 */
public final class VideoChatEndPresenter extends BaseDelegate<ModuleMessageVideoChatEndLayoutBinding>
        implements ReportListener {
    /**
     * Most recently created dialog. It is kept so an accepted image can be passed to it, and so a
     * second open is skipped while it is showing.
     */
    private VideoChatReportDialog reportDialog;
    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. A file of exactly that size passes, because the check
     * uses >.
     */
    private int maxImageSize = 5 * 1024 * 1024;

    public VideoChatEndPresenter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public final void bindView(ModuleMessageVideoChatEndLayoutBinding binding) {
        super.bindView(binding);
        // The panel starts hidden and is made visible again only by event 8199.
        hideTopPanel();
        binding.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //打开聊天对话界面
                // Opens the chat only when the peer is known, but the screen finishes in both
                // cases.
                ChatUserEntity chatUser = getChatUser();
                if (chatUser != null) {
                    ChatActivity.start(getActivity(), chatUser.user_id);
                }
                getActivity().finish();
            }
        });
        binding.closeButton.setOnClickListener(new View.OnClickListener() { //结束界面点击返回
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        binding.reportButton.setOnClickListener(new View.OnClickListener() { //点击举报按钮
            @Override
            public void onClick(View v) {
                showReportDialog();
            }
        });
    }

    /** 显示举报对话框 */
    final void showReportDialog() {
        // Returns while a dialog is on screen. Otherwise a fresh instance replaces the field, so
        // an earlier dismissed dialog no longer receives images.
        if (reportDialog != null && reportDialog.getDialog() != null && reportDialog.getDialog().isShowing()) {
            return;
        }

        reportDialog = new VideoChatReportDialog();
        reportDialog.listener = this;
        Bundle bundle = new Bundle();
        // This key must match the one VideoChatReportDialog reads in onCreateView. Without a chat
        // user the key is left out and the dialog reports user 0.
        ChatUserEntity chatUser = getChatUser();
        if (chatUser != null) {
            bundle.putInt("reported_user_id", chatUser.user_id);
        }
        reportDialog.setArguments(bundle);
        if (!reportDialog.isAdded()) {
            reportDialog.show(getActivity().getSupportFragmentManager(), "video_chat_report_dialog");
        } else {
            reportDialog.dismissAllowingStateLoss();
        }
    }

    /** 隐藏顶部面板 */
    public final void hideTopPanel() {
        binding.topPanel.setVisibility(View.GONE);
    }

    /**
     * Message id of the host VideoChatActivity, or null for any other host; it is the key for the
     * saved call duration.
     */
    final String getChannelId() {
        if (getActivity() instanceof VideoChatActivity) {
            VideoChatActivity activity = (VideoChatActivity) getActivity();
            return activity.msgId;
        }
        return null;
    }

    /**
     * Null when the host is not a VideoChatActivity or has no chat user, so callers check before
     * use.
     */
    public final ChatUserEntity getChatUser() {
        if (getActivity() instanceof VideoChatActivity) {
            VideoChatActivity activity = (VideoChatActivity) getActivity();
            return activity.chatUser;
        }
        return null;
    }

    @Override
    public final void onScreenshotRequested() {
        // Called when the dialog's screenshot or title is tapped. Only a BasePermissionActivity
        // host opens its picture picker; any other host does nothing.
        if (getActivity() instanceof BasePermissionActivity) {
            BasePermissionActivity activity = (BasePermissionActivity) getActivity();
            activity.openImagePicker();
        }
    }

    @Override
    public final void onEvent(EventWrapper event) {
        // The base class handles the event first; a null event is ignored after that.
        super.onEvent(event);
        if (event == null) {
            return;
        }
        final int code = event.getEventCode();
        if (code == 8199) { //视频通话结束
            binding.topPanel.setVisibility(View.VISIBLE);

            ChatUserEntity videoChatUser = getChatUser();
            // The avatar background is sized to the sum of both bars; for example, 24 px + 48 px
            // gives 72 px.
            int statusBarHeight = DimensionUtil.getStatusBarHeight(getActivity());
            int navigationBarHeight = DimensionUtil.getNavigationBarHeight(getActivity());
            int statusNavHeight = statusBarHeight + navigationBarHeight;
            ViewGroup.LayoutParams layoutParams = binding.avatarBackground.getLayoutParams();
            layoutParams.height = statusNavHeight;
            binding.avatarBackground.setLayoutParams(layoutParams);

            if (videoChatUser != null) {
                String resolveAvatarURL = DispatcherUrls.resolveDownloadUrl(videoChatUser.avatar);
                AppContextHolder.getImageLoader().loadImage(getActivity(), resolveAvatarURL, binding.avatarBackground, MessageRes.drawable.bg_avatar_default);
            } else {
                binding.avatarBackground.setImageResource(MessageRes.drawable.bg_avatar_default);
            }

            //加载基础信息
            if (videoChatUser != null) {
                // Male styling is chosen only when sex equals 2; every other value gets the female
                // drawables.
                boolean isMale = videoChatUser.sex == 2;
                binding.ageView.setBackgroundResource(isMale ? MessageRes.drawable.bg_age_male : MessageRes.drawable.bg_age_female);
                TextViewUtils.setDrawable(binding.ageView, isMale ? MessageRes.drawable.ic_sex_male : MessageRes.drawable.ic_sex_female, 12, 12);
                binding.ageView.setText(String.valueOf(videoChatUser.age));
                // Falls back to the login name when the nickname is blank.
                binding.nicknameView.setText(StringUtils.isNotBlank(videoChatUser.nick_name) ? videoChatUser.nick_name : videoChatUser.loginname);

                String loadURL = DispatcherUrls.resolveDownloadUrl(DispatcherUrls.resolveDownloadUrl(videoChatUser.avatar));
                AppContextHolder.getImageLoader().loadImage(getActivity(), loadURL, binding.avatarView, MessageRes.drawable.ic_avatar_default);
            }

            // Unlike getChatUser, this cast is unchecked, so this branch requires a
            // VideoChatActivity host.
            final String channel = ((VideoChatActivity) getActivity()).channel;
            new EndCallInfoApi().getEndCallInfo(channel, new EndCallInfoApi.Callback() {
                @Override
                public void onSuccess(EndCallInfoEntity entity) {
                    showEndCallInfo(entity);
                }

                @Override
                public void onError(ErrorEntity error) {
                    // A failed request is only logged, and the settlement views keep whatever they
                    // already show.
                    log("getEndCallInfo failed, channel:" + channel);
                }
            });
        } else if (code == 8210) { //点击了举报按钮
            showReportDialog();
        } else if (code == 8209) { //选择了一张截图
            // The event data is cast to String, so this branch expects a file path.
            String imagePath = (String) event.getData();
            if (imagePath != null) {
                //检查图片路径
                boolean isImgAccepted = true;
                File imageFile = new File(imagePath);
                if (!imageFile.exists()) { //要上传的图片不存在
                    showToast(getString(MessageRes.string.image_not_found));
                    isImgAccepted = false;
                } else if (imageFile.length() > maxImageSize) {
                    showToast(getString(MessageRes.string.image_too_large));
                    isImgAccepted = false;
                }

                if (isImgAccepted) { //显示到举报对话框
                    // An accepted image is dropped when no dialog has been created yet.
                    if (reportDialog != null) {
                        reportDialog.setImage(imagePath);
                    }
                }
            }
        }
    }

    /** 展示通话结算信息 */
    private void showEndCallInfo(EndCallInfoEntity entity) {
        // Used only by the two failure-tracking calls below.
        String channel = ((VideoChatActivity) getActivity()).channel;
        // Anchor users see income in diamonds, "normal" users see cost in coins, and any other
        // user type leaves the settlement views unchanged.
        if ("anchor".equals(UserManager.getUserType())) {
            if (entity.host_call_info != null) {
                EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "video", "end", "getEndCallInfo", "onSuccess",
                        String.valueOf(entity.host_call_info.call_time), 0L);
                EndCallInfoEntity.HostInfo hostCallInfo = entity.host_call_info;
                String callChannel = ((VideoChatActivity) getActivity()).channel;
                // call_time is multiplied by 1000 before formatting; for example, 90 becomes
                // 90,000.
                binding.callDurationView.setText(TimeFormatter.formatDuration(hostCallInfo.call_time * 1000L));
                binding.costLabelView.setText(getString(MessageRes.string.income_label));
                binding.costValueView.setText(String.valueOf(hostCallInfo.income_diamonds));
                binding.costIconView.setImageResource(MessageRes.drawable.ic_diamond);
                // The bonus row appears only for a positive bonus, and nothing here hides it
                // again.
                if (hostCallInfo.task_bonus_diamonds > 0) {
                    binding.taskBonusLayout.setVisibility(View.VISIBLE);
                    binding.taskBonusDivider.setVisibility(View.VISIBLE);
                    binding.taskBonusView.setText(String.valueOf(hostCallInfo.task_bonus_diamonds));
                }
                binding.userActionView.setVisibility(View.GONE);
                binding.balanceLayout.setVisibility(View.VISIBLE);
                binding.balanceLabelView.setText(getString(MessageRes.string.total_income_label));
                // The total is income plus bonus (for example, 120 + 30 gives 150), while the
                // cached balance below takes the server's diamonds field instead.
                int totalDiamonds = hostCallInfo.income_diamonds + hostCallInfo.task_bonus_diamonds;
                binding.balanceView.setText(String.valueOf(totalDiamonds));
                UserManager.getLoginUser().available_diamond = hostCallInfo.diamonds;
                // Stores the formatted duration under the message id from getChannelId, not under
                // the call channel.
                CallRecordManager.saveCallDuration(getChannelId(), TimeFormatter.formatDuration(hostCallInfo.call_time * 1000L));
                EventTracker.trackTimed(AppContextHolder.getContext(), "user", "video", "use", callChannel, null, null, hostCallInfo.call_time);
                return;
            }
            // Missing host info is tracked with the channel and logged, and the views are left as
            // they were.
            EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "video", "end", "getEndCallInfo",
                    "host_call_info is null", channel, 0L);
            log("showEndCallInfo  but host_call_info is null");
            return;
        }
        if ("normal".equals(UserManager.getUserType())) {
            if (entity.user_call_info != null) {
                EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "video", "end", "getEndCallInfo", "onSuccess",
                        String.valueOf(entity.user_call_info.call_time), 0L);
                EndCallInfoEntity.UserInfo userCallInfo = entity.user_call_info;
                String callChannel = ((VideoChatActivity) getActivity()).channel;
                binding.callDurationView.setText(TimeFormatter.formatDuration(userCallInfo.call_time * 1000L));
                binding.costLabelView.setText(getString(MessageRes.string.cost_label));
                binding.costValueView.setText(String.valueOf(userCallInfo.cost_coins));
                binding.costIconView.setImageResource(MessageRes.drawable.ic_coin);
                binding.balanceLayout.setVisibility(View.VISIBLE);
                // The balance shown is the server's available_coins rather than a computed value.
                // The same value is written into the signed-in user.
                binding.balanceView.setText(String.valueOf(userCallInfo.available_coins));
                // The user action row is shown only in this branch and is hidden in the anchor
                // branch.
                binding.userActionView.setVisibility(View.VISIBLE);
                UserManager.getLoginUser().available_coin = userCallInfo.available_coins;
                CallRecordManager.saveCallDuration(getChannelId(), TimeFormatter.formatDuration(userCallInfo.call_time * 1000L));
                // Records the raw call time under the call channel as a separate usage event.
                EventTracker.trackTimed(AppContextHolder.getContext(), "user", "chat", "video", callChannel, null, null, userCallInfo.call_time);
                return;
            }
            // Same failure tracking as in the anchor branch, for missing user info.
            EventTracker.trackTimed(AppContextHolder.getContext(), "call_log", "video", "end", "getEndCallInfo",
                    "user_call_info is null", channel, 0L);
            log("showEndCallInfo  but user_call_info is null");
        }
    }
}
