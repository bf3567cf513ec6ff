/*
 * Opens message screens through ARouter paths, passing the chat user, channel, token and message
 * id as extras. The open methods send connectType 1 with a flag for the ended-task check. The
 * start methods call ChatHelper.prepareCall first and send connectType 2 without that flag. The
 * showAuto methods gate a simulated call screen on four checks and report through their return
 * value whether one was shown.
 */
package com.module.message.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.module.message.auto_call.resource.VideoResManager;
import com.module.message.auto_call.resource.VoiceResManager;
import com.module.message.chat.helper.ChatHelper;

@Route(path = "/msg/provider")
public class ChatServiceProvider implements IChatService {
    /**
     * Simple class name, used as the log tag for the auto-call checks.
     */
    private static final String tag = ChatServiceProvider.class.getSimpleName();
    /**
     * Nothing is set up at init; each method uses the ARouter singleton on demand.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public final void openChat(int conversationIdentify) {
        // Passes only the conversation number; no user object is attached on this route.
        ARouter.getInstance()
                .build("/activity_message/chat")
                .withInt("conversationIdentify", conversationIdentify)
                .navigation();
    }

    @Override
    public final void openVoiceChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken, boolean needCheckCallTaskEnded) {
        ARouter.getInstance()
                .build("/activity_message/voice_chat")
                .withInt("connectType", 1)
                .withString("channel",channel)
                .withString("agoraToken", agoraToken)
                .withObject("chatUser", chatUserEntity)
                .withString("msgId", msgId)
                .withBoolean("new_vip_and_task_ended", needCheckCallTaskEnded)
                .navigation();
    }

    @Override
    public final void openVoiceChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken) {
        // Shorter overload: same route, with the ended-task flag fixed at false.
        openVoiceChat(msgId, chatUserEntity, channel, agoraToken, false);
    }

    @Override
    public final void startVoiceCall(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken) {
        // prepareCall is invoked before the screen is requested; the open methods skip it.
        ChatHelper.prepareCall();
        ARouter.getInstance()
                .build("/activity_message/voice_chat")
                .withInt("connectType", 2)
                .withObject("chatUser", chatUserEntity)
                .withString("channel", channel)
                .withString("agoraToken", agoraToken)
                .withString("msgId", msgId)
                .navigation();
    }

    @Override
    public final void openVideoChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken, boolean needCheckCallTaskEnded) {
        ARouter.getInstance()
                .build("/activity_message/video_chat")
                .withInt("connectType", 1)
                .withString("channel",channel)
                .withString("agoraToken", agoraToken)
                .withObject("chatUser", chatUserEntity)
                .withString("msgId", msgId)
                .withBoolean("new_vip_and_task_ended", needCheckCallTaskEnded)
                .navigation();
    }

    @Override
    public final void openVideoChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken) {
        // Delegates with false, mirroring the voice overload.
        openVideoChat(msgId, chatUserEntity, channel, agoraToken, false);
    }

    @Override
    public final void startVideoCall(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken) {
        // Same order as startVoiceCall: prepareCall, then navigation with connectType 2 and no
        // ended-task flag.
        ChatHelper.prepareCall();
        ARouter.getInstance()
                .build("/activity_message/video_chat")
                .withInt("connectType", 2)
                .withString("channel", channel)
                .withString("agoraToken", agoraToken)
                .withObject("chatUser", chatUserEntity)
                .withString("msgId", msgId)
                .navigation();
    }

    @Override
    public final boolean showAutoVoiceCall(ChatUserEntity chatUserEntity) {
        Logger.log(tag, "showAutoVoiceCall->1");

        // Guests never get the simulated call, and none of the checks or logs below run for them.
        if (UserManager.isGuest)
            return false;

        // 是否已经自动拨打语音通话
        boolean hasPlayVoiceFile = VoiceResManager.getInstance().isVoicePlayed();
        Logger.log(tag, "hasPlayVoiceFile:" + hasPlayVoiceFile);

        // A null logged-in user counts as not VIP, so this check cannot throw here.
        boolean hasBuyVip = UserManager.loginUser != null && UserManager.loginUser.isVipValid();
        Logger.log(tag, "hasBuyVip:" + hasBuyVip);

        boolean isVoiceResPathExist = FileUtils.isFileExists(VoiceResManager.getInstance().getResPath());
        Logger.log(tag, "isVoiceResPathExist:" + isVoiceResPathExist);

        // Any one condition stops the call. Example: file present, no VIP and not yet played gives
        // false || false || false, so the code goes on. If the file is missing, the method returns
        // false whatever the other two values are.
        if (!isVoiceResPathExist || hasBuyVip || hasPlayVoiceFile) {
            Logger.log(tag, "!isVoiceResPathExist || hasBuyVip || hasPlayVoiceFile -> return");
            return false;
        }

        // Reached only when all checks pass, so prepareCall runs only for calls that are actually
        // shown.
        ChatHelper.prepareCall();

        // Unlike the video variant, this passes connectType 2 and a fromType marking the
        // user-match source.
        ARouter.getInstance()
                .build("/activity_message/fake_voice_chat")
                .withInt("connectType", 2)
                .withObject("chatUser", chatUserEntity)
                .withString("fromType", "from_user_match")
                .navigation();
        // true tells the caller that a call screen was requested.
        return true;
    }

    @Override
    public final boolean showAutoVideoCall(ChatUserEntity chatUserEntity) {

        Logger.log(tag, "showAutoVideoCall->1");

        if (UserManager.isGuest) {
            return false;
        }

        // Same four checks as showAutoVoiceCall, reading the video manager's played state and
        // resource path.
        boolean hasPlayVideoFile = VideoResManager.getInstance().isVideoPlayed();
        Logger.log(tag, "hasPlayVideoFile:" + hasPlayVideoFile);

        boolean hasBuyVip = UserManager.loginUser != null && UserManager.loginUser.isVipValid();
        Logger.log(tag, "hasBuyVip:" + hasBuyVip);

        boolean isVideoResPathExist = FileUtils.isFileExists(VideoResManager.getInstance().getResPath());
        Logger.log(tag, "isVideoResPathExist:" + isVideoResPathExist);

        if (!isVideoResPathExist || hasBuyVip || hasPlayVideoFile) {
            Logger.log(tag, "!isVideoResPathExist || hasBuyVip || hasPlayVideoFile -> return");
            return false;
        }

        ChatHelper.prepareCall();

        // Sends connectType 1 and no fromType, unlike the voice variant.
        ARouter.getInstance()
                .build("/activity_message/fake_video_chat")
                .withInt("connectType", 1)
                .withObject("chatUser", chatUserEntity)
                .navigation();
        return true;
    }
}
