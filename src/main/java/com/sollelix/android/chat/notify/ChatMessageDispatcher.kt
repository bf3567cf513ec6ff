/*
 * Routes incoming chat-socket JSON by its "cmd" field. Chat and gift messages go into a shared
 * concurrent queue and are acknowledged to the server. Call, billing and task notices become
 * EventBus events, and purchase notices are tracked and reported back. Each enqueue leaves a
 * single pending handler wake-up whose callback calls scheduleSync. scheduleSync starts at most
 * one SyncTask while sHandlingMessages is set; the task drains the queue into the database, clears
 * the flag and calls scheduleSync again so messages that arrived meanwhile are picked up.
 * startSync, called after a successful socket login, asks the server for a full message sync
 * unless the stored preference already says it was asked.
 */
package com.sollelix.android.chat.notify

import com.sollelix.android.common.helper.MessageHandler
import com.sollelix.android.common.helper.app.AppContextHolder
import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.common.manager.ThreadManager
import com.sollelix.android.common.prefs.PreferenceStoreFactory
import com.sollelix.android.database.DatabaseManager
import com.sollelix.android.database.entity.CMessage
import com.sollelix.android.database.entity.CUser
import com.sollelix.android.eventbus.EventWrapper
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.statistics.EventTracker
import com.sollelix.android.websocket.MessageCallback
import com.sollelix.android.websocket.chat.ChatSocket
import com.sollelix.android.websocket.chat.entity.NotifyBillsLackMessage
import com.sollelix.android.websocket.chat.entity.NotifyCallRealStartMessage
import com.sollelix.android.websocket.chat.entity.NotifyChatMessage
import com.sollelix.android.websocket.chat.entity.NotifyConfirmInviteMessage
import com.sollelix.android.websocket.chat.entity.NotifyFinishCallMessage
import com.sollelix.android.websocket.chat.entity.NotifyInviteCallMessage
import com.sollelix.android.websocket.chat.entity.NotifyTaskMessage
import com.sollelix.android.websocket.purchase.NotifyPurchaseMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import android.os.Handler
import android.os.Message
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.concurrent.ConcurrentLinkedQueue

object ChatMessageDispatcher {
    private val tag = ChatMessageDispatcher::class.java.simpleName
    /**
     * What of the handler's wake-up message. Both enqueue paths remove any pending one before
     * sending, so at most one is waiting at a time.
     */
    private val REQUEST_CODE_TOGGLE_OPEN_MESSAGE: Int = 1001
    /**
     * Preference key read and written by SyncFlagRunnable. Once it holds true, the full sync is
     * not requested again for as long as the store keeps the value.
     */
    private const val KEY_ALREADY_OPEN_MESSAGE = "sync_all_message"
    /**
     * Filled by onReceiveChatMessage and drained by SyncTask through ThreadManager. The concurrent
     * queue lets adds and polls run without this object's lock.
     */
    private val sMessageQueue = ConcurrentLinkedQueue<NotifyChatMessage>()
    private val mHandler: MessageHandler = MessageHandler(ReceiveHandlerCallback())
    /**
     * Set by scheduleSync before it starts SyncTask and cleared by the task when it ends. While it
     * is true, further scheduleSync calls return, so one task drains at a time.
     */
    private var sHandlingMessages = false
    /**
     * Becomes true only when the server answers the full-sync request with rst 0. After that,
     * subscribeToSocket sends nothing.
     */
    private var sMessageSynced = false

    fun markSyncDone() {
        sMessageSynced = true
    }

    fun clearHandling() {
        sHandlingMessages = false
    }

    @Synchronized
    fun onReceiveChatMessage(recvMsg: JSONObject) {
        // org.json's optString returns an empty string for a missing key, so a message without cmd
        // matches no branch. It is dropped with only the log line below. Only "receiveChatMessage"
        // is compared ignoring case; every other command must match exactly.
        val cmd: String? = recvMsg.optString("cmd")
        Logger.info(tag, "handleReceiveChatMessage recvMsg=$recvMsg")
        if ("receiveChatMessage".equals(cmd, ignoreCase = true) ||
            "onReceiveGift" == cmd ||
            "onRequireGift" == cmd
        ) {
            dispatchChatMessage(recvMsg)
        } else if ("receiveMultiChatMessage" == cmd) {
            // The batch form carries its messages as a JSON array string under msg_data.datas.
            val msgData: JSONObject? = recvMsg.optJSONObject("msg_data")
            if (msgData == null) return
            val dataStr: String? = msgData.optString("datas")
            // A missing datas key gives an empty string, for which Gson returns null, and the
            // batch stays empty. Each parsed content is wrapped in a fresh NotifyChatMessage so
            // the queue holds one type.
            val contents: List<NotifyChatMessage.MessageContent>? =
                Gson().fromJson(dataStr, MessageListType().type)
            val messages: MutableList<NotifyChatMessage> =
                ArrayList()
            if (contents != null) {
                for (content: NotifyChatMessage.MessageContent in contents) {
                    val message = NotifyChatMessage()
                    message.msg_data = content
                    messages.add(message)
                }
            }

            // The whole batch is queued before a single wake-up. An empty batch still sends one,
            // and scheduleSync then returns at once on the empty queue.
            sMessageQueue.addAll(messages)
            mHandler.removeMessages(REQUEST_CODE_TOGGLE_OPEN_MESSAGE)
            mHandler.sendEmptyMessage(REQUEST_CODE_TOGGLE_OPEN_MESSAGE)

            val size = messages.size
            Logger.warn(tag, "receiveMutliMeesgae,size:$size")

            // The batch is acknowledged in one call, and only when it has messages. Its answer is
            // only logged.
            if (!messages.isEmpty()) {
                ChatSocket.getInstance().reportReceivedMessages(messages, MultiMessageCallback())
            }
        } else if ("onInviteCall" == cmd) {
            val notifyInviteCallMessage: NotifyInviteCallMessage? =
                NotifyInviteCallMessage.fromJson(recvMsg)
            // A parse that yields null posts no event, but the raw message still goes through
            // dispatchChatMessage below.
            notifyInviteCallMessage?.let {
                EventBus.getDefault().post(
                    EventWrapper(
                        8206,
                        it
                    )
                )
            }

            // The invite is also stored and acknowledged like an ordinary chat message.
            dispatchChatMessage(recvMsg)
        } else if ("onConfirmCallInvite" == cmd) {
            // This branch and the next three only post an event. Nothing is queued or
            // acknowledged, and a null parse posts nothing.
            val notifyConfirmInviteMessage: NotifyConfirmInviteMessage? =
                NotifyConfirmInviteMessage.fromJson(recvMsg)
            notifyConfirmInviteMessage?.let {
                EventBus.getDefault().post(
                    EventWrapper(
                        8207,
                        it
                    )
                )
            }
        } else if ("onFinishCall" == cmd) {
            val notifyFinishCallMessage: NotifyFinishCallMessage? =
                NotifyFinishCallMessage.fromJson(recvMsg)
            notifyFinishCallMessage?.let {
                EventBus.getDefault().post(
                    EventWrapper(
                        8208,
                        it
                    )
                )
            }
        } else if ("onCallRealStart" == cmd) {
            val notifyCallRealStartMessage: NotifyCallRealStartMessage? =
                NotifyCallRealStartMessage.fromJson(recvMsg)
            notifyCallRealStartMessage?.let {
                EventBus.getDefault().post(
                    EventWrapper(
                        8212,
                        it
                    )
                )
            }
        } else if ("onLackAccountCoin" == cmd) {
            val notifyBillsLackMsg: NotifyBillsLackMessage? =
                NotifyBillsLackMessage.fromJson(recvMsg)
            notifyBillsLackMsg?.let {
                EventBus.getDefault().post(
                    EventWrapper(
                        8214,
                        it
                    )
                )
            }
        } else if ("onPayPromotion" == cmd) {
            // Posted without a payload; the rest of recvMsg is not read.
            EventBus.getDefault().post(
                EventWrapper<Any>(
                    12300
                )
            )
        } else if ("onNewVipTask" == cmd) {
            val notifyTaskMessage: NotifyTaskMessage? = NotifyTaskMessage.fromJson(recvMsg)
            // Unlike the call branches, this posts even when the parse yields null, with a null
            // payload.
            EventBus.getDefault().post(
                EventWrapper(
                    12301,
                    notifyTaskMessage
                )
            )
        } else if ("onGainNewVipBonus" == cmd) {
            EventBus.getDefault().post(
                EventWrapper<Any>(
                    8223
                )
            )
        } else if ("onPurchaseSuccess" == cmd) {
            Logger.info(tag, "onPurchaseSuccess")
            // The raw JSON is tracked before parsing, so every onPurchaseSuccess is recorded even
            // if it cannot be parsed.
            EventTracker.track(
                AppContextHolder.getContext(),
                "app-log",
                "user",
                "socket",
                "onPurchaseSuccess",
                recvMsg.toString(),
                null
            )

            val notifyBillMessage: NotifyPurchaseMessage? =
                NotifyPurchaseMessage.fromJson(recvMsg)
            // The purchase is reported only when both the message and its msg_data parsed.
            // PurchaseReportCallback handles the server's answer.
            if (notifyBillMessage != null) {
                if (notifyBillMessage.msg_data != null) {
                    Logger.info(tag, "onPurchaseSuccess->trackPurchaseEvent")
                    val msgId = notifyBillMessage.msg_data.msg_id
                    ChatSocket.getInstance().reportPurchaseMessage(
                        msgId,
                        PurchaseReportCallback(
                            notifyBillMessage
                        )
                    )
                }
            }
        }
    }

    /**
     * A message that does not parse is neither queued nor acknowledged. It is queued before the
     * acknowledgement, so storing does not depend on the server's answer.
     */
    private fun dispatchChatMessage(recvMsg: JSONObject) {
        val message: NotifyChatMessage? = NotifyChatMessage.fromJson(recvMsg)
        message?.let {
            enqueueMessage(it)
            reportReceived(it)
        }
    }

    /**
     * Called from the socket login callback. The preference check and the possible sync request
     * run through ThreadManager rather than in that callback.
     */
    fun startSync() {
        ThreadManager.getInstance().execute(SyncFlagRunnable())
    }

    /**
     * The acknowledgement is sent once. A non-zero rst is only logged and nothing is retried.
     */
    private fun reportReceived(message: NotifyChatMessage?) {
        if (message == null) return
        ChatSocket.getInstance().reportReceivedMessage(message, object : MessageCallback() {
            override fun onResponse(response: JSONObject) {
                val rst: Int = response.optInt("rst")
                if (rst == 0) {
                    Logger.info(tag, "reportReceiverMessage success msg_id:" + message.msg_data.msg_id)
                } else {
                    Logger.warn(tag, "reportReceiverMessage failed rst:$rst")
                }
            }
        })
    }

    /**
     * Because pending wake-ups are removed first, a burst of arrivals yields one handler call. For
     * example, three messages queued before the handler runs trigger a single scheduleSync, and
     * one SyncTask drains all three.
     */
    private fun enqueueMessage(message: NotifyChatMessage?) {
        if (message == null) return
        sMessageQueue.add(message)
        mHandler.removeMessages(REQUEST_CODE_TOGGLE_OPEN_MESSAGE)
        mHandler.sendEmptyMessage(REQUEST_CODE_TOGGLE_OPEN_MESSAGE)
    }

    /**
     * An empty queue or a running task makes this a no-op. A message queued during a pass is not
     * lost, because the task calls this again after clearing the flag.
     */
    fun scheduleSync() {
        if (sMessageQueue.isEmpty()) return
        if (sHandlingMessages) return

        sHandlingMessages = true
        ThreadManager.getInstance().execute(SyncTask())
    }

    /**
     * Two calls made before the first answer both send a request, since the flag changes only on
     * the response.
     */
    fun subscribeToSocket() {
        if (!sMessageSynced) {
            ChatSocket.getInstance().syncAllMessages(SubscribeCallback())
        }
    }

    private class SyncFlagRunnable : Runnable {
        override fun run() {
            // The stored value defaults to false, so on first use the full sync is requested.
            val value: Any? =
                PreferenceStoreFactory.getStore().get(
                    AppContextHolder.getContext(), KEY_ALREADY_OPEN_MESSAGE, false
                )
            val isAlreadyOpen: Boolean = value as Boolean
            if (!isAlreadyOpen) {
                subscribeToSocket()
                // The flag is stored as soon as the request is sent, not when the server accepts
                // it. A refused request is therefore not repeated by this runnable.
                PreferenceStoreFactory.getStore().put(
                    AppContextHolder.getContext(), KEY_ALREADY_OPEN_MESSAGE, true
                )
            }
        }
    }

    private class PurchaseReportCallback(private val message: NotifyPurchaseMessage) :
        MessageCallback() {
        /**
         * Every answer is tracked with its msg_id and rst. Only rst 0 also logs the purchase
         * event.
         */
        override fun onResponse(response: JSONObject) {
            val rst: Int = response.optInt("rst")
            Logger.info(tag, "trackPurchaseEvent->onResponse->rst:$rst")
            if (rst == 0) {
                val params: MutableMap<String, Any?> = HashMap()
                params["fb_event_purchase"] = message.msg_data.amount
                AppContextHolder.logEvent("fb_event_purchase")
            }

            EventTracker.track(
                AppContextHolder.getContext(),
                "app-log",
                "user",
                "socket",
                "reportReceivePurchaseMsg",
                "msg_id:" + message.msg_data.msg_id + " rst:" + rst,
                null
            )
        }
    }

    /** Wakes the queue draining on the main thread. */
    private class ReceiveHandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // Returning false for any other what leaves that message unhandled by this callback.
            if (msg.what != REQUEST_CODE_TOGGLE_OPEN_MESSAGE) return false
            scheduleSync()
            return true
        }
    }

    /**
     * The subclass keeps the generic element type at runtime so Gson builds MessageContent objects
     * instead of maps.
     */
    private class MessageListType : TypeToken<List<NotifyChatMessage.MessageContent>>()

    private class MultiMessageCallback : MessageCallback() {
        override fun onResponse(response: JSONObject) {
            Logger.info(tag, "reportReceivedMessages rst:" + response.optInt("rst"))
        }
    }

    /** The full sync is done once the server has taken the request. */
    private class SubscribeCallback : MessageCallback() {
        override fun onResponse(response: JSONObject) {
            val rst = response.optInt("rst")
            Logger.info(tag, "syncAllMessages rst:$rst")
            if (rst == 0) markSyncDone()
        }
    }

    /**
     * Drains the queue: keeps the messages and their senders in the local store, then announces them to the
     * screens (event 8203). Messages queued meanwhile get another pass.
     */
    private class SyncTask : Runnable {
        override fun run() {
            // The user id is read once per pass, and every message and sender in the pass is saved
            // under it.
            val ownerId = UserManager.getUserId()
            val messages = ArrayList<CMessage>()
            while (true) {
                // poll gives null on an empty queue, which ends the pass. A queued message without
                // msg_data also ends it; the rest of the queue is taken by the pass started
                // through scheduleSync at the end.
                val content = sMessageQueue.poll()?.msg_data ?: break
                // Example: with owner 42, a message from 42 to 7 is outgoing and its peer is the
                // recipient 7. A message from 7 to 42 is incoming and its peer is sender 7.
                val fromMe = content.from_user?.user_id == ownerId
                // A message whose peer side is missing is skipped and not stored.
                val peer = (if (fromMe) content.to_user else content.from_user) ?: continue
                // Only incoming senders are saved as users; the recipient of the owner's own
                // message is not.
                if (!fromMe) {
                    val user = CUser()
                    user.ownerId = ownerId
                    user.userId = peer.user_id
                    // An empty or null nickname falls back to the login name.
                    user.name = if (peer.nick_name.isNullOrEmpty()) peer.loginname else peer.nick_name
                    user.avater = peer.avatar
                    user.sex = peer.sex
                    user.age = peer.age
                    DatabaseManager.getInstance().saveUser(user)
                }
                messages.add(CMessage(content.msg_id, peer.user_id, fromMe, content.msg_type, content.content,
                    content.extra, content.send_time))
            }
            // A pass that kept nothing writes nothing and posts no event.
            if (messages.isNotEmpty()) {
                DatabaseManager.getInstance().saveMessages(ownerId, messages)
                EventBus.getDefault().post(EventWrapper<List<CMessage>>(8203, messages))
            }
            // The flag must be cleared first; otherwise the following scheduleSync would return at
            // once and leave late messages queued.
            clearHandling()
            scheduleSync()
        }
    }
}
