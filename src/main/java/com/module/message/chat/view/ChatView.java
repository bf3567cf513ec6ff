package com.module.message.chat.view;

import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;

import org.json.JSONObject;

import java.util.List;

/** The chat screen as its presenter drives it. */
public interface ChatView {
    void onUserLoaded(CUser user);

    void setChatUser(CUser user);

    void setBusy(boolean busy);

    void appendMessage(CMessage message);

    void refreshMessage(CMessage message);

    /** New messages at the end (they are kept in the local store). */
    void appendMessages(List<CMessage> messages);

    /** Older messages, newest first, above the others. */
    void prependMessages(List<CMessage> messages);

    void onSendError(JSONObject response);

    void showToastMessage();

    void dismissLoading();

    boolean isForeground();

    void sendText();

    void showMessage(String message, int messageResId);

    boolean isLastMessageMedia();

    void showBillsLackDialog(int billsMessageType, int budget);

    void showBillsDialog(int billsMessageType);
}
