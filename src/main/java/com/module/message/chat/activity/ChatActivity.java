/*
 * Runs a one-to-one chat screen. A presenter (ChatPresenter, held as ChatController) loads the
 * conversation and history, sends text, gift, image and video messages, and calls back through the
 * ChatView methods here. Those callbacks change the `messages` list, which is the same instance
 * given to both the presenter and the ChatAdapter, so each change must be followed by an adapter
 * notification. The adapter, layout manager and refresh helper only exist once onUserLoaded has
 * run; until then the list callbacks have nothing to draw into. Event-bus codes in onEvent feed in
 * incoming, confirmed, missed and updated messages, coin changes and pending call actions.
 */
package com.module.message.chat.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import com.sollelix.android.arouter.provider.IChatService;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.FileUtils;
import com.sollelix.android.common.utils.NetworkUtils;
import com.sollelix.android.common.utils.PathUtils;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.common.utils.ToastUtils;
import com.sollelix.android.common.view.RefreshHelper;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.delegate.BasePickMediaActivity;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.bill.BillsDialogHelper;
import com.sollelix.android.global.bill.BillsLackDialog;
import com.sollelix.android.global.chat.ChatMessageFactory;
import com.sollelix.android.global.chat.ChatSessionTracker;
import com.sollelix.android.global.gift.GiftResEntity;
import com.sollelix.android.global.session.SessionManager;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;
import com.sollelix.android.statistics.EventTracker;
import com.sollelix.android.websocket.chat.ChatSocket;
import com.quamelio.media.player.AudioPlayer;
import com.module.message.MessageRes;
import com.module.message.auto_call.AutoCallManager;
import com.module.message.chat.adapter.ChatAdapter;
import com.module.message.chat.helper.ChatSessionManager;
import com.module.message.chat.helper.MediaPlayerManager;
import com.module.message.chat.helper.MediaTouchHelper;
import com.module.message.chat.item.AudioMediaItem;
import com.module.message.chat.item.MessageHolder;
import com.module.message.chat.item.VideoMediaItem;
import com.module.message.chat.view.ChatInput;
import com.module.message.chat.view.ChatView;
import com.module.message.databinding.ModuleMessageActivityPrivateChatBinding;
import com.module.message.gift.GiftPanelDelegate;
import com.module.message.gift.TitleBar;
import com.module.message.media_msg.MediaModel;
import com.module.message.media_msg.VideoInfoHelper;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/activity_message/chat")
public class ChatActivity extends BasePickMediaActivity implements ChatView {
    final String TAG = ChatActivity.class.getSimpleName();
    ChatInput chatInput;
    ModuleMessageActivityPrivateChatBinding binding;
    ChatController messageController;
    RefreshHelper refreshHelper;
    private LinearLayoutManager layoutManager;
    /**
     * The presenter (built in onCreate) and the adapter (built in onUserLoaded) hold this same
     * list instance, so adding, removing or replacing items here is what the adapter shows once
     * notified.
     */
    private List<CMessage> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private CUser chatUser;
    /**
     * Anchor for updateTimeLabels: the first element of the latest history page after
     * prependMessages reverses it, so it always carries a time label.
     */
    private CMessage oldestMessage;
    /**
     * Set from event 8211 and read by sendPendingAction, which only acts on 5 or 6 and resets the
     * value to 0 afterwards.
     */
    private int pendingAction;
    private int conversationId;
    /**
     * While true, a pull-to-refresh finishes at once and switches the refresh layout off;
     * setBusy(false) turns it back on.
     */
    boolean busy = false;
    private GiftPanelDelegate giftPanel;
    private TitleBar titleBar;

    /**
     * Stores the target user id under "conversationIdentify", the extra that getConversationId
     * checks before any payload.
     */
    public static void start(Context fromContext, int toUserId) {
        Intent intent = new Intent(fromContext, ChatActivity.class);
        intent.putExtra("conversationIdentify", toUserId);
        fromContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens, even if an input view takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // data bound
        binding = DataBindingUtil.setContentView(this, MessageRes.layout.module_message_activity_private_chat);
        rootView = binding.getRoot();

        FrameLayout content = findViewById(android.R.id.content);
        View mChildView = content.getChildAt(0);
        // Called after every layout pass of the content view, which also covers the keyboard
        // opening or closing; the list is told the keyboard state and scrolled to the newest
        // message when usableHeight returns true.
        mChildView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This listener can fire before chatInput is assigned further down in onCreate, so
                // it does nothing until then.
                if (chatInput != null && binding.messageList != null) {
                    if (DimensionUtil.usableHeight(ChatActivity.this)) {
                        scrollToBottom();
                        binding.messageList.setKeyboardShown(true);
                    } else {
                        binding.messageList.setKeyboardShown(false);
                    }
                }
            }
        });

        // The id has to be resolved and published to ChatSessionManager before the presenter is
        // built, because the presenter receives it in its constructor.
        conversationId = getConversationId(getIntent());
        ChatSessionManager.getInstance().setConversationId(conversationId);
        Logger.log(TAG, "conversationIdentify:" + conversationId);
        registerForContextMenu(binding.messageList);

        messageController = new ChatPresenter(this, messages, conversationId);
        messageController.loadConversation();

        chatInput = findViewById(MessageRes.id.chat_input);
        chatInput.init(this, binding.bottomPanel, messageController);
        ChatSessionTracker.INSTANCE.onChatPageOpened();
        // one shared runnable, so a pending hide can be cancelled on the next toggle
        Runnable hidePanelRunnable = this::hideBottomPanel;
        // The same runnable instance is passed on every toggle, so removeCallbacks in
        // toggleBottomPanel can cancel a hide posted by an earlier toggle.
        chatInput.setOnPanelToggleListener(() -> this.toggleBottomPanel(hidePanelRunnable));

        giftPanel = new GiftPanelDelegate(this);
        giftPanel.bindView(binding);

        titleBar = new TitleBar(this);
        titleBar.attach(binding.getRoot());

        SessionManager.getInstance().sendRequest("enter_chat_page");
    }

    private void hideBottomPanel() {
        binding.bottomPanel.setVisibility(View.GONE);
    }

    /**
     * Example: the panel is hidden, a toggle shows it and queues a hide in 2000 ms; a second
     * toggle 1 s later cancels that hide and hides the panel at once; a third toggle shows it
     * again with a new 2000 ms timer.
     */
    private void toggleBottomPanel(Runnable runnable) {
        rootView.removeCallbacks(runnable);
        if (binding.bottomPanel.getVisibility() == View.VISIBLE) {
            binding.bottomPanel.setVisibility(View.GONE);
        } else {
            binding.bottomPanel.setVisibility(View.VISIBLE);
            // hide the panel again after two seconds
            rootView.postDelayed(runnable, 2000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log(TAG, "onResume");
    }

    @Override
    public void onUserLoaded(CUser user) {
        // Also called by the presenter outside this method; a null user is ignored there, so the
        // title keeps its previous value.
        setChatUser(user);
        refreshCoinView();
        binding.backButton.setOnClickListener(v -> finish());

        // The adapter is given the shared list, not a copy, so later inserts into this.messages
        // only need notify calls.
        adapter = new ChatAdapter(this, chatUser, this.messages);
        binding.messageList.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        binding.messageList.setLayoutManager(layoutManager);
        binding.messageList.setOnTouchListener(this::hideKeyboardOnTouch);
        refreshHelper = new RefreshHelper();
        refreshHelper.init(context, binding.refreshLayout);
        refreshHelper.attachRecyclerView(binding.messageList, null);
        // Pulling down asks the presenter for older history, which arrives through
        // prependMessages; that method also ends the refresh spinner.
        refreshHelper.setOnRefreshListener(new RefreshHelper.OnRefreshListener() {
            @Override public void onRefresh() {
                if (ChatActivity.this.busy) {
                    refreshHelper.finishRefresh();
                    binding.refreshLayout.setEnabled(false);
                } else {
                    messageController.loadHistory();
                }
            }
        });
        refreshHelper.setOnLoadMoreListener(new RefreshHelper.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                // disabled
            }
        });
        refreshHelper.setRefreshEnabled(true);

        // The auto-call manager starts only when the chat user converts to a non-null
        // ChatUserEntity.
        if(messageController != null){
            ChatUserEntity chater = ChatUserEntity.getChatToUser(chatUser);
            if(chater != null){
                AutoCallManager.getInstance().start(chater);
            }
        }
    }

    /**
     * Writes the current coin balance but keeps both coin views invisible; event 8215 updates only
     * the text, and event 4102 runs this method again.
     */
    private void refreshCoinView() {
        binding.coinText.setText(String.valueOf(UserManager.loginUser.available_coin));
        binding.coinText.setVisibility(View.INVISIBLE);
        binding.coinLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setChatUser(CUser user) {
        if (user == null) {
            return;
        }
        this.chatUser = user;
        binding.titleText.setText(this.chatUser == null ? String.valueOf(conversationId) : this.chatUser.getName());
        // The gift panel and title bar are built after loadConversation in onCreate, so they can
        // still be null here if the user arrives early.
        if (giftPanel != null) {
            giftPanel.setSelectedGift(chatUser.getUserId(), chatUser.getAvater());
        }
        if (titleBar != null) {
            titleBar.setTitle(chatUser.getName());
        }
    }

    /**
     * On ACTION_DOWN, hides the soft keyboard from whichever view has focus. Returning false lets
     * the list still handle the same touch for scrolling and the context menu.
     */
    private boolean hideKeyboardOnTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ChatInput input = this.chatInput;
            try {
                View currentFocus = ((Activity) input.getContext()).getCurrentFocus();
                if (currentFocus != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) input.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void setBusy(boolean busy) {
        this.busy = busy;
        // Pull-to-refresh, switched off by a pull while busy, comes back once busy clears.
        if (!busy && refreshHelper != null) {
            refreshHelper.setRefreshEnabled(true);
        }
    }

    /**
     * Hands a single message to the adapter only; unlike appendMessages it does not update time
     * labels, save to the database or scroll.
     */
    @Override
    public void appendMessage(CMessage msg) {
        if (msg == null) return;
        adapter.addMessage(msg);
    }

    @Override
    public void refreshMessage(CMessage msg) {
        // Relies on the adapter to find and redraw the message, then scrolls so the updated
        // message stays in view.
        adapter.updateMessage(msg);
        scrollToBottom();
    }

    @Override
    public void appendMessages(List<CMessage> messagesTobeAdd) {
        // Expects a non-null list; an empty one is ignored before any notify or database write.
        if (messagesTobeAdd.isEmpty()) {
            return;
        }
        int start = this.messages.size();
        this.messages.addAll(messagesTobeAdd);
        // Example: 10 messages and 3 new ones give start 10 and count 3, so rows 10 to 12 are
        // inserted.
        int count = this.messages.size() - start;
        adapter.notifyItemRangeInserted(start, count);
        updateTimeLabels();
        // New messages are stored under the logged-in user's id before the scroll check, so they
        // persist whether or not the list moves.
        DatabaseManager.getInstance().saveMessages(UserManager.getUserId(), messagesTobeAdd);
        // follow new messages only when the list is already near the bottom
        if (binding.messageList != null && adapter != null) {
            // Example: with 13 items, a last visible position of 10 meets 13 - 3 and scrolls;
            // position 9 does not, so a user reading older messages is not pulled down.
            if (layoutManager.findLastVisibleItemPosition() >= (adapter.getItemCount() - 3)) {
                scrollToBottom();
            }
        }
    }

    @Override
    public void onSendError(JSONObject response) {
        // optInt gives 0 when "rst" is missing, so the fallback toast shows the send-failed text
        // followed by "[0]".
        int rst = response.optInt("rst");
        String err_msg = response.optString("err_msg");
        if (StringUtils.isNotEmpty(err_msg)) {
            ToastUtils.show(this, err_msg);
        } else {
            ToastUtils.show(this, getStringRes(MessageRes.string.send_failed)+"["+rst+"]");
        }
    }

    @Override
    public void prependMessages(List<CMessage> messages) {
        if (refreshHelper != null) {
            // Ends the spinner before the empty check, so a pull that finds no older messages
            // still stops refreshing.
            refreshHelper.finishRefresh();
        }
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Incoming pages are treated as newest first; reversing them in place (this also changes
        // the caller's list) puts the oldest message at index 0, which becomes the time-label
        // anchor.
        Collections.reverse(messages);
        int count = this.messages.size();
        oldestMessage = messages.get(0);
        this.messages.addAll(0, messages);
        updateTimeLabels();
        adapter.notifyItemRangeInserted(0, messages.size());
        // Only the first page (empty list before) scrolls to the bottom; later pages keep the
        // reader's position.
        if (count == 0) {
            scrollToBottom();
        }
    }

    // A time label is shown when a message is more than five minutes away from the last labelled one.
    private void updateTimeLabels() {
        // Nothing is labelled until a history page has set oldestMessage. Messages whose time is
        // null are skipped and keep their previous flag. The anchor's time is unboxed into a long,
        // so the anchor needs a time.
        int count = messages.size();
        if (count > 0 && oldestMessage != null) {
            int oldIndex = messages.indexOf(oldestMessage);
            oldestMessage.isTimeLabelShow = true;
            long lastTime = oldestMessage.getTime();

            // Walks from the anchor toward index 0, labelling a message when it is more than
            // 300000 ms (5 minutes) older than the last labelled one. After a prepend the anchor
            // sits at index 0, so this loop only runs if newer pages were put in front of it.
            if (oldIndex > 0) {
                for (int i = oldIndex - 1; i >= 0; i--) {
                    CMessage m = messages.get(i);
                    if (m.getTime() != null) {
                        boolean showTimeLabel = false;
                        if (lastTime - m.getTime() > 300 * 1000) {
                            showTimeLabel = true;
                        }
                        m.isTimeLabelShow = showTimeLabel;
                        if (showTimeLabel) {
                            lastTime = m.getTime();
                        }
                    }
                }
            }

            // Example going forward from an anchor at minute 0: a message at minute 3 gets no
            // label, minute 6 gets one and becomes the new reference, and minute 12 gets one. If
            // the anchor was removed, indexOf gives -1, the backward pass is skipped and this pass
            // starts at index 0 while still measuring from the anchor's time.
            lastTime = oldestMessage.getTime();
            for (int i = oldIndex + 1; i < count; i++) {
                CMessage m = messages.get(i);
                if (m.getTime() != null) {
                    boolean showTimeLabel = false;
                    if (m.getTime() - lastTime > 300 * 1000) {
                        showTimeLabel = true;
                    }
                    m.isTimeLabelShow = showTimeLabel;
                    if (showTimeLabel) {
                        lastTime = m.getTime();
                    }
                }
            }
            // The first message on screen always shows a time, whatever the gaps gave it.
            messages.get(0).isTimeLabelShow = true;
        }
    }

    /**
     * Stacking from the end is switched on only for this jump so that the last item lines up with
     * the bottom edge, then switched off so later layouts fill from the top again. Does nothing
     * before onUserLoaded.
     */
    final void scrollToBottom() {
        if (layoutManager != null && adapter != null) {
            layoutManager.setStackFromEnd(true);
            layoutManager.scrollToPosition(adapter.getItemCount() - 1);
            layoutManager.setStackFromEnd(false);
        }
    }

    @Override
    public void showToastMessage() {
        showProgress(getString(MessageRes.string.loading));
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }

    @Override
    public boolean isForeground() {
        return isCreated();
    }

    /**
     * Checks run in this order: a valid recipient who is not the logged-in user, device network,
     * then the chat socket. The socket failure also posts event 8195 before the toast. Example:
     * recipient id -1 fails the first check and never reaches the network test.
     */
    private boolean checkCanSend() {
        if (chatUser == null
                || chatUser.getUserId() < 0
                || chatUser.getUserId() == UserManager.getUserId()) {
            ToastUtils.show(this, MessageRes.string.send_failed);
            return false;
        }
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.show(this, MessageRes.string.network_unavailable);
            return false;
        }
        if (!ChatSocket.getInstance().isConnected()) {
            postEventCode(8195);
            ToastUtils.show(this, MessageRes.string.send_failed);
            return false;
        }
        return true;
    }

    @Override
    public void sendText() {
        if (!this.checkCanSend()) return;
        // The empty-text check comes after checkCanSend, so blank input can still cause a failure
        // toast. Text is trimmed, passed with type 1, and the input is cleared only after the
        // call.
        String str = chatInput.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        messageController.sendMessage(str, null, 0, 1);
        chatInput.setText("");
        EventTracker.trackEvent(AppContextHolder.getContext(), "message", "chat", "send");
        SessionManager.getInstance().sendRequest("send_message");
    }

    /**
     * Same path as text but with the gift's name, icon and id and type 8; a gift with no name is
     * dropped without a toast.
     */
    public void sendGift(GiftResEntity currentSelectedGift) {
        if (!this.checkCanSend()) return;
        if (currentSelectedGift != null && currentSelectedGift.name != null) {
            messageController.sendMessage(currentSelectedGift.name, currentSelectedGift.icon, currentSelectedGift.gift_id, 8);
        }
    }

    /**
     * Differs from sendGift only in passing type 9.
     */
    public void sendVirtualGift(GiftResEntity currentSelectedGift) {
        if (!this.checkCanSend()) return;
        if (currentSelectedGift != null && currentSelectedGift.name != null) {
            messageController.sendMessage(currentSelectedGift.name, currentSelectedGift.icon, currentSelectedGift.gift_id, 9);
        }
    }

    @Override
    public void showMessage(String msg, int msgResId) {
        if (msg != null) ToastUtils.show(this, msg); else ToastUtils.show(this, getString(msgResId));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Any failure reading the adapter's selection leaves handling to the base class.
        int index = 0;
        try {
            index = adapter.getSelectedPosition();
        } catch (Exception e) {
            return super.onContextItemSelected(item);
        }

        if (item.getItemId() == MessageRes.id.menu_delete) {
            try {
                if (index >= 0 && index < messages.size()) {
                    CMessage msg = messages.get(index);
                    // Messages without a uuid can be neither deleted nor copied, since deletion
                    // goes to the presenter by uuid.
                    if(msg.getUuid() == null){
                        return super.onContextItemSelected(item);
                    }
                    // The row is removed locally and the whole list redrawn before the presenter
                    // deletes by uuid, so the row disappears even if the later call fails.
                    messages.remove(index);
                    adapter.notifyDataSetChanged();

                    ToastUtils.show(this, getString(MessageRes.string.deleted), Toast.LENGTH_SHORT);
                    messageController.deleteMessage(msg.getUuid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (item.getItemId() == MessageRes.id.menu_copy) {
            if (index >= 0 && index < messages.size()) {
                CMessage msg = messages.get(index);
                if(msg.getUuid() == null){
                    return super.onContextItemSelected(item);
                }
                // Copies the message content as-is, whatever its type.
                DimensionUtil.copyToClipboard(this, msg.getContent());
                ToastUtils.show(this, MessageRes.string.copied);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // replace the intent, getConversationId reads the extras through getIntent()
        setIntent(intent);

        // fetch new conversation identify
        if (intent != null) {
            // The new id is published to ChatSessionManager even if the screen is not ready; the
            // local id, list and presenter switch over only once the adapter and presenter exist.
            int convID = getConversationId(intent);
            if (convID != conversationId) {
                ChatSessionManager.getInstance().setConversationId(convID);
                if (messages != null && adapter != null && messageController != null) {
                    conversationId = convID;
                    // Clears and redraws the shared list before loadConversation refills it, so
                    // messages from the previous conversation never mix with the new ones.
                    messages.clear();
                    adapter.notifyDataSetChanged();
                    messageController.setConversationId(conversationId);
                    messageController.loadConversation();
                }
            }
        }
    }

    private int getConversationId(Intent intent) {
        // Reads from getIntent(), which equals the parameter in both callers because onNewIntent
        // calls setIntent first; only the payload fallback reads the parameter.
        int convId = getIntent().getIntExtra("conversationIdentify", -1);
        if (convId != -1) {
            return convId;
        }

        // Example: an extra of {"user_id":42} gives 42. Missing or unparsable payloads are logged
        // and -1 is returned.
        String payload = intent.getStringExtra("enter_page_payload_extra");
        if (StringUtils.isNotEmpty(payload)) {
            try {
                JSONObject root = new JSONObject(payload);
                convId = root.getInt("user_id");
            } catch (Exception e) {
                Logger.logError(TAG, e);
            }
        }
        return convId;
    }

    @Override public void onRetry() {
        // Reopens the photo picker from the base activity.
        pickPhoto();
    }

    @Override
    public void compressAndSendImage(String photoFilePath) {
        Logger.log(TAG, "photoFilePath:" + photoFilePath + " size:" + FileUtils.getFileSize(photoFilePath) / 1024 + "KB");
        if (StringUtils.isEmpty(photoFilePath)) {
            Logger.log(TAG, "compressChatImage photoFilePath is null");
            return;
        }

        // Luban compresses the image into the cache dir, leaving files under 100 KB as they are;
        // the result is sent with type 2. On error only the progress dialog is dismissed and
        // nothing is sent.
        Luban.with(this).load(photoFilePath).ignoreBy(100).setTargetDir(PathUtils.getCacheDir()).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                if(file != null){
                    Logger.log(TAG, "compressChatImage onSuccess filePath:" + file.getPath() + " size:" + FileUtils.getFileSize(file.getPath()) / 1024 + "KB");
                    messageController.sendMessage(file.getPath(), null, 0, 2);
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.log(TAG, "compressChatImage onError:" + e.getLocalizedMessage());
                dismissProgress();
            }
        }).launch();

    }

    @Override
    public void onVideoPicked(Uri uri, String path) {
        super.onVideoPicked(uri, path);
        if (path == null) return;

        // Created lazily on the first picked video and kept in the field declared below onEvent.
        if(videoInfoHelper == null){
            videoInfoHelper = new VideoInfoHelper();
        }

        Logger.log(TAG, "videoInfoHelper start videoFilePath:" + path + " size:" + FileUtils.getFileSize(path) / 1024 + "KB");
        VideoInfoHelper.extract(path, new VideoInfoHelper.Callback() {
            @Override
            public void onSuccess(MediaModel model) {
                Logger.log(TAG, "videoInfoHelper onSuccess filePath:" + model.finalVideoPath);
                // The duration is integer-divided by 1000, e.g. 15300 becomes 15, and sent with
                // type 4.
                messageController.sendMessage(model.finalVideoPath, null, model.getTotalDuration()/1000, 4);
            }
        });
    }

    @Override public void sendPendingAction() {
        super.sendPendingAction();

        // Any other value, including 0 after a reset, leaves the state untouched.
        if(pendingAction != 6 && pendingAction != 5){
            return;
        }
        boolean autoCallShown = false;
        if(pendingAction == 6 && messageController != null){
            // For action 6 the chat service found at route "/msg/provider" gets the first chance
            // to show an automatic video call; if it does, nothing else runs.
            IChatService chatService = (IChatService) ARouter.getInstance().build("/msg/provider").navigation();
            autoCallShown = chatService.showAutoVideoCall(ChatUserEntity.getChatToUser(chatUser));
        }

        if(autoCallShown){
            pendingAction = 0;
            return;
        }

        // Next the presenter may settle the action at once; otherwise startPendingAction runs
        // behind a loading dialog that both callbacks dismiss. Every path past the first check
        // resets the value to 0, so a repeated call needs a new 8211 event.
        if (messageController != null && messageController.handlePendingAction(pendingAction)) {
            pendingAction = 0;
            return;
        }

        if (messageController != null) {
            showProgress(getStringRes(MessageRes.string.loading));
            messageController.startPendingAction(pendingAction, new PendingActionCallback() {
                @Override public void onSuccess() {
                    dismissProgress();
                }

                @Override public void onFailure() {
                    dismissProgress();
                }
            });
        }
        pendingAction = 0;
    }

    @Override public void resetPendingAction() {
        super.resetPendingAction();
        pendingAction = 0;
    }

    /**
     * Reads the adapter's list, not this.messages. Returns false before the adapter exists or when
     * the list is empty, and true only when the last message has type 3.
     */
    @Override
    public boolean isLastMessageMedia() {
        ChatAdapter chatAdapter = adapter;
        if(chatAdapter != null){
            List<CMessage> messages = chatAdapter.getMessages();
            if (messages.size() > 0) {
                CMessage msg = messages.get(messages.size()-1);
                if (msg.getType() == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void showBillsLackDialog(int billsMessageType, int budget) {
        BillsLackDialog.show(getSupportFragmentManager(), billsMessageType, budget);
    }

    @Override public void showBillsDialog(int billsMessageType) {
        // Needs chatUser to be set, since the dialog is opened for the recipient's user id.
        BillsDialogHelper.show(this, getString(MessageRes.string.bills_title), chatUser
                .getUserId(), billsMessageType, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter exists from onCreate on, so pause and release here always have a target.
        messageController.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Besides the presenter, the shared audio player is released and any media playing through
        // MediaPlayerManager is stopped, so playback does not outlive the screen.
        messageController.release();
        AudioPlayer.release();
        MediaPlayerManager.getInstance().stop();
    }

    @Override
    protected void onEvent(EventWrapper e) {
        // Events are ignored unless isCreated() is true, so updates that arrive while the screen
        // is not created change nothing.
        if (e == null || !isCreated()) {
            return;
        }
        switch (e.getEventCode()) {
            case 8203:
                // 8203 and 8220 both pass their message list straight to the presenter; 8220 also
                // checks that the presenter exists.
                List<CMessage> messagesTobeSend = (List<CMessage>) e.getData();
                messageController.handleMessages(messagesTobeSend);
                return;
            case 8211:
                // Stores the action before checking it, so a value other than 5 or 6 still
                // replaces any earlier pending action without starting a permission check.
                pendingAction = (int) e.getData();
                if (pendingAction == 6 || pendingAction == 5) {
                    checkCallPermissions();
                }
                break;

            case 8213:
                CMessage msgRes = (CMessage) e.getData();
                if (msgRes != null && messages != null && adapter != null) {
                    // An updated call message replaces the row with the same uuid in place; if no
                    // row matches, it goes through the presenter like a new incoming message.
                    int position = ChatMessageFactory.indexOf(messages, msgRes.getUuid());
                    if (position >= 0) {
                        Logger.log(TAG, "updateCallMessage set");
                        messages.set(position, msgRes);
                        adapter.notifyItemChanged(position);
                    } else {
                        Logger.log(TAG, "updateCallMessage add");
                        List<CMessage> call = new ArrayList<>();
                        call.add(msgRes);
                        messageController.handleMessages(call);
                    }
                }
                return;
            case 8215:
                binding.coinText.setText(String.valueOf(UserManager.loginUser.available_coin));
                return;

            case 8217:
                String uuid = (String) e.getData();
                if (uuid != null) {
                    // Media messages found by uuid are refreshed through refreshMediaMessage,
                    // which may also restart playback.
                    CMessage message = ChatMessageFactory.findByUuid(messages, uuid);
                    if (message != null) {
                        refreshMediaMessage(message);
                    }
                }
                return;

            case 4102:
                refreshCoinView();
                return;

            case 8218:
                // Missed messages are handed to the presenter only when the list is non-empty.
                List<CMessage> missed = (List<CMessage>) e.getData();
                if (missed != null && !missed.isEmpty()) {
                    if (messageController != null) {
                        messageController.syncMessages(missed);
                    }
                }
                break;

            case 8219:
                String uid = (String) e.getData();
                if(uid != null){
                    // The message is found in the shared list and written back at its own
                    // position, so in effect this only redraws that row.
                    CMessage message = ChatMessageFactory.findByUuid(messages, uid);
                    if(message != null){
                        List<CMessage> msgs = messages;
                        if(msgs != null && adapter != null){
                            int position = ChatMessageFactory.indexOf(msgs, message.getUuid());
                            if (position >= 0) {
                                Logger.log(TAG, "updateVoiceMessage set");
                                messages.set(position, message);
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
                return;

            case 8220:
                List<CMessage> messagesTobeConfirmed = (List<CMessage>) e.getData();
                if (messageController != null) {
                    messageController.handleMessages(messagesTobeConfirmed);
                }
                break;
        }
    }

    private VideoInfoHelper videoInfoHelper;

    /**
     * Replaces the message at its uuid position and finds its item view, which is null when the
     * row is off-layout or the uuid is not in the list.
     */
    private void refreshMediaMessage(CMessage message) {
        List<CMessage> messages = this.messages;
        if(messages == null || adapter == null){
            return;
        }
        View messageItemView = null;
        int position = ChatMessageFactory.indexOf(messages, message.getUuid());
        if (position >= 0) {
            Logger.log(TAG, "updateVoiceMessage set");
            messages.set(position, message);
            messageItemView = layoutManager.findViewByPosition(position);
        }
        Logger.log(TAG,"messageItemView is null ?  "+(messageItemView == null));
        MessageHolder playingItem = MediaPlayerManager.getInstance().getPlayingItem();
        if(playingItem != null ){
            // When the updated message is the one playing, playback stops, and it restarts by
            // replaying the item's click only when its view is still visible on screen; otherwise
            // it stays stopped.
            if(playingItem.getMessage()!= null && playingItem.getMessage().getUuid().equals(message.getUuid())){
                // stop the playing item and restart it when its view is still on screen
                MediaPlayerManager.getInstance().stop();
                if(messageItemView != null && MediaTouchHelper.isInScreen(this,messageItemView)  ){
                if(playingItem instanceof AudioMediaItem){
                    Logger.log(TAG,"updateMediaMessage onAudioItemClick");
                    ((AudioMediaItem)playingItem).onAudioItemClick();
                }else if(playingItem instanceof VideoMediaItem){
                    Logger.log(TAG,"updateMediaMessage onVideoItemClick");
                    ((VideoMediaItem)playingItem).onVideoItemClick();
                }
                }
            }
        }

    }
}
