/*
 * Holds the view, the caller's message list (only read here), the conversation id and the peer.
 * loadConversation must run first, because it sets the peer that send and startPendingAction read.
 * Texts and gifts go straight to the socket, while pictures and videos are uploaded and then sent
 * the same way with the URL. Replies and incoming batches touch the view only while it is set, and
 * release() clears it.
 */
package com.module.message.chat.activity;

import com.module.message.R;
import com.module.message.chat.helper.ChatSessionManager;
import com.module.message.chat.view.ChatView;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.call.CallListener;
import com.sollelix.android.global.call.CallRequester;
import com.sollelix.android.global.chat.ChatMessageFactory;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.protocols.upload.PhotoUploader;
import com.sollelix.android.protocols.upload.listener.UploadListener;
import com.sollelix.android.websocket.MessageCallback;
import com.sollelix.android.websocket.chat.ChatSocket;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The chat with one user (the conversation id is the user's id): the user from the local store, the history a page
 * at a time, sending over the chat socket (pictures and videos uploaded first), and the messages that come in.
 */
public class ChatPresenter implements ChatController {
    /**
     * The page size for each history load.
     */
    private static final int PAGE = 20;
    private ChatView view;
    /**
     * This list is read here only: loadHistory takes its first message's time and handleMessages
     * checks uuids against it, so both see just what it holds when they run.
     */
    private final List<CMessage> messages;
    private int conversationId;
    /**
     * loadConversation sets this, and it must run before send or startPendingAction read it.
     */
    private CUser peer;

    public ChatPresenter(ChatView view, List<CMessage> messages, int conversationId) {
        this.view = view;
        this.messages = messages;
        this.conversationId = conversationId;
    }

    @Override
    public void loadConversation() {
        // Looked up by owner and peer id. When the store has none, a minimal user is built whose
        // name is the id, e.g. conversation 1042 shows as "1042".
        peer = DatabaseManager.getInstance().getUser(UserManager.getUserId(), conversationId);
        if (peer == null) {
            peer = new CUser();
            peer.setOwnerId(UserManager.getUserId());
            peer.setUserId(conversationId);
            peer.setName(String.valueOf(conversationId));
        }
        markRead();
        view.onUserLoaded(peer);
        loadHistory();
    }

    @Override
    public void loadHistory() {
        // Paging cursor: the time of the first message in the list. With no messages, or a null
        // time, Long.MAX_VALUE asks for the newest page. E.g. a first message at time 5000 asks
        // the store for up to 20 messages before 5000.
        long before = messages.isEmpty() || messages.get(0).getTime() == null ? Long.MAX_VALUE : messages.get(0).getTime();
        view.prependMessages(DatabaseManager.getInstance().getMessages(UserManager.getUserId(), conversationId, before, PAGE));
    }

    @Override
    public void sendMessage(String content, String icon, int number, int type) {
        // Pictures (2) and videos (4) are uploaded first: content is the local path, and only the
        // returned URL is sent.
        if (type == 2 || type == 4) {
            view.showToastMessage();
            // Videos carry their length in extra, e.g. number 15 gives {"duration":15}; pictures
            // send no extra.
            String extra = type == 4 ? json("duration", number) : null;
            new PhotoUploader().upload(content, new UploadListener() {
                @Override
                public void onUploaded(String url) {
                    send(url, extra, type);
                }

                @Override
                public void onError(ErrorEntity error) {
                    // An upload that ends after release() finds view null, and the failure is
                    // dropped.
                    if (view != null) {
                        view.dismissLoading();
                        view.showMessage(null, R.string.send_failed);
                    }
                }
            });
            // Returns without sending; send runs later from onUploaded.
            return;
        }
        // Gifts (8, 9) carry gift_id and icon, e.g. number 3 with icon "a.png" gives
        // {"gift_id":3,"icon":"a.png"}; text sends no extra.
        send(content, type == 8 || type == 9 ? json("gift_id", number, "icon", icon) : null, type);
    }

    private void send(String content, String extra, int type) {
        // A fresh random uuid identifies the message to the socket, to deleteMessage and to the
        // duplicate check in handleMessages.
        CMessage message = new CMessage(UUID.randomUUID().toString(), peer.getUserId(), true, type, content, extra,
                System.currentTimeMillis());
        ChatSocket.getInstance().sendMessage(message.getUuid(), peer.getUserId(), ChatUserEntity.getChatFromUser(),
                ChatUserEntity.getChatToUser(peer), type, content, extra, new MessageCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that comes after release() is ignored.
                        if (view == null) {
                            return;
                        }
                        view.dismissLoading();
                        // optInt reads a missing rst as 0, i.e. success. 1030 and 1031 open the
                        // two bill dialogs, and any other value hands the whole reply to
                        // onSendError.
                        int rst = response.optInt("rst");
                        if (rst == 0) {
                            // The peer reaches the store only once a message to it succeeds, which
                            // is how a user built in loadConversation gets saved.
                            DatabaseManager.getInstance().saveUser(peer);
                            List<CMessage> sent = new ArrayList<>();
                            sent.add(message);
                            // Only a confirmed message is appended, so a failed send never shows
                            // in the list.
                            view.appendMessages(sent);
                            if (type == 8 || type == 9) {
                                // Gift sends post event code 8228 with the gift id read back from
                                // extra.
                                EventBus.getDefault().post(new EventWrapper<>(8228, giftId(message)));
                            }
                        } else if (rst == 1030) {
                            view.showBillsLackDialog(type, peer.getUserId());
                        } else if (rst == 1031) {
                            view.showBillsDialog(type);
                        } else {
                            view.onSendError(response);
                        }
                    }
                });
    }

    /**
     * Reads gift_id back from extra; bad JSON or a missing key gives 0.
     */
    private static int giftId(CMessage message) {
        try {
            return new JSONObject(message.getExtra()).getInt("gift_id");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * Builds JSON from name/value pairs, e.g. ("gift_id", 3, "icon", "a") gives
     * {"gift_id":3,"icon":"a"}. It needs an even count with String names.
     */
    private static String json(Object... fields) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < fields.length; i += 2) {
                object.put((String) fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }

    @Override
    public void deleteMessage(String uuid) {
        // Deletes from the local store only; the list and the view are left to the caller.
        DatabaseManager.getInstance().deleteMessage(UserManager.getUserId(), uuid);
    }

    @Override
    public void setConversationId(int conversationId) {
        // Only the id changes; peer stays the previous user until loadConversation runs again.
        this.conversationId = conversationId;
    }

    /** A call is not opened at once: startPendingAction places it. */
    @Override
    public boolean handlePendingAction(int action) {
        return false;
    }

    /** A call (5 voice, 6 video) with the user: its invite goes out, and the call screen opens once it is taken. */
    @Override
    public void startPendingAction(int action, PendingActionCallback callback) {
        // Each of the five handlers below ends with exactly one of callback.onSuccess or
        // callback.onFailure, and that callback comes before any dialog or message.
        new CallRequester().startCall(action, peer, new CallListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onRechargeNeeded(int callType) {
                callback.onFailure();
                view.showBillsLackDialog(callType, peer.getUserId());
            }

            @Override
            public void onCallRejected(CMessage message, int callType) {
                callback.onFailure();
                view.showBillsDialog(callType);
            }

            @Override
            public void onError(String msg) {
                callback.onFailure();
                // The text form of showMessage, with 0 for the resource; the upload failure uses
                // the resource form with null text.
                view.showMessage(msg, 0);
            }

            @Override
            public void onFatalError(String msg) {
                // A fatal error takes the same path as an ordinary one.
                onError(msg);
            }
        });
    }

    @Override
    public void pause() {
        // Pausing stamps the read time, so everything up to now counts as read.
        markRead();
    }

    @Override
    public void release() {
        // From here on, socket replies, uploads and handleMessages find view null and stop.
        view = null;
        // Resets the shared current conversation only if it is still this one, so a chat opened
        // meanwhile keeps its id.
        if (ChatSessionManager.getInstance().getConversationId() == conversationId) {
            ChatSessionManager.getInstance().setConversationId(-1);
        }
    }

    @Override
    public void handleMessages(List<CMessage> incoming) {
        List<CMessage> mine = new ArrayList<>();
        for (CMessage message : incoming) {
            // Keeps only messages of this peer whose uuid is not already in the list, so a batch
            // delivered twice, or a sent message that was already appended, is not shown again.
            if (message.getUserId() == conversationId && ChatMessageFactory.indexOf(messages, message.getUuid()) < 0) {
                mine.add(message);
            }
        }
        // Marks read only when something new is actually shown.
        if (view != null && !mine.isEmpty()) {
            markRead();
            view.appendMessages(mine);
        }
    }

    @Override
    public void syncMessages(List<CMessage> missed) {
        // Missed messages take the same filtering path, so any overlap with what is already shown
        // is dropped.
        handleMessages(missed);
    }

    private void markRead() {
        DatabaseManager.getInstance().markRead(UserManager.getUserId(), conversationId, System.currentTimeMillis());
    }
}
