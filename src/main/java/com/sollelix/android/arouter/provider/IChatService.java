package com.sollelix.android.arouter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

/**
 * The message module's screens, for the other modules (ARouter path "/msg/provider"). openVoiceChat/openVideoChat
 * open the screen of a call the user placed (connectType 1, the caller), startVoiceCall/startVideoCall of a call the
 * user is offered (connectType 2, the callee, it rings); showAutoVoiceCall/
 * showAutoVideoCall show the auto call instead when the user may get one, and say whether they did.
 */
public interface IChatService extends IProvider {
    void openChat(int conversationIdentify);

    void openVoiceChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken, boolean needCheckCallTaskEnded);

    void openVoiceChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken);

    void startVoiceCall(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken);

    void openVideoChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken, boolean needCheckCallTaskEnded);

    void openVideoChat(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken);

    void startVideoCall(String msgId, ChatUserEntity chatUserEntity, String channel, String agoraToken);

    boolean showAutoVoiceCall(ChatUserEntity chatUserEntity);

    boolean showAutoVideoCall(ChatUserEntity chatUserEntity);
}
