/*
 * Keeps one chat socket connected and logged in for the signed-in user. connectSocket asks
 * ChatSocketProtocol for a server address, the address callback calls startSocket, the connect
 * callback sends the login, and a successful login starts ChatMessageDispatcher.startSync. The
 * state code tracks the steps of that chain, while loginSuccess together with
 * ChatSocket.isConnected decides whether the socket counts as alive. A Timer, created on first use
 * and cancelled by release, reconnects a dead socket each period. Entry points lock on the object;
 * the callbacks write the volatile state and loginSuccess.
 */
package com.sollelix.android.chat.notify

import com.sollelix.android.common.helper.log.Logger
import com.sollelix.android.global.user.UserManager
import com.sollelix.android.protocols.ChatSocketProtocol
import com.sollelix.android.protocols.base.ErrorEntity
import com.sollelix.android.protocols.entity.chat.ChatSocketAddrEntity
import com.sollelix.android.websocket.MessageCallback
import com.sollelix.android.websocket.chat.ChatSocket
import org.json.JSONObject
import java.util.Timer
import java.util.TimerTask

object PrivateChatSocketManager {
    private val tag = PrivateChatSocketManager::class.java.simpleName

    /**
     * Both the delay before the first check and the period between checks.
     */
    private const val CHECK_INTERVAL_MS = 5000L

    // 0 idle, 1 requesting address, 2 address received, 3 address request failed,
    // 4 socket connecting, 7 logging in
    @Volatile
    var state: Int = 0
        private set

    private var lastReconnectTime = 0L
    /**
     * Counts reconnects since the last successful login or release. LoginCallback resets it on rst
     * 0.
     */
    var reconnectCount = 0
        private set
    /**
     * Text describing how the last address lookup ended; cleared by resetState.
     */
    var socketTag = ""
        private set
    @Volatile
    private var loginSuccess = false

    private var checkTimer: Timer? = null
    private val addrRequester = ChatSocketProtocol()
    /**
     * Starts true, is cleared when startTimer creates the timer, and is set again by release.
     * SocketAddrCallback checks it to drop late answers.
     */
    var isReleased: Boolean = true
        private set

    fun isSocketAlive(): Boolean {
        return isSocketLoggedIn()
    }

    fun isLoginSuccess(): Boolean = loginSuccess

    fun resetReconnectCount() {
        reconnectCount = 0
    }

    /**
     * The connect is forced only from the idle state. For example, with state 7 (logging in)
     * startSocket receives force false and returns if the login has already succeeded.
     */
    @Synchronized
    fun checkConnection() {
        startTimer()

        if (UserManager.isLoggedIn() && !isSocketLoggedIn()) {
            connectAndCheck(state == 0)
        }

        Logger.info(tag, "hasLoginSuccess=$loginSuccess")
    }

    /**
     * The manager is marked released before the timer is cancelled and the socket dropped, so an
     * address answer still in flight connects nothing. A later checkConnection creates a new timer
     * and clears the flag.
     */
    @Synchronized
    fun release() {
        Logger.info(tag, "PrivateChatSocketManager release")
        resetState()
        isReleased = true
        checkTimer?.cancel()
        checkTimer = null
        stopSocket()
    }

    /**
     * Reached from the timer task and always forces a new connection. A logged-out user makes it a
     * no-op that leaves the counter unchanged.
     */
    @Synchronized
    fun reconnect() {
        if (!UserManager.isLoggedIn()) return

        lastReconnectTime = System.currentTimeMillis()
        Logger.info(tag, "reconnectSocket")
        reconnectCount++

        connectAndCheck(true)
    }

    @Synchronized
    private fun connectSocket(forceReconnect: Boolean) {
        // With no logged-in user, the manager returns to idle without asking for an address.
        if (!UserManager.isLoggedIn()) {
            state = 0
            return
        }

        state = 1
        addrRequester.requestChatServer(SocketAddrCallback(forceReconnect))
    }

    @Synchronized
    private fun startSocket(socketAddrEntity: ChatSocketAddrEntity?, force: Boolean) {
        // startSocket stops in three cases: the socket is already logged in and the connect is not
        // forced; a connect is already under way; or no address was given.
        if (loginSuccess && !force) {
            Logger.info(tag, "startSocket return,hasLoginSuccess=$loginSuccess")
            return
        }

        if (state == 4) {
            Logger.info(tag, "startSocket return,isSocketConnecting=${state == 4}")
            return
        }

        if (socketAddrEntity == null) {
            Logger.info(
                tag,
                "startSocket return, isSocketConnecting=${state == 4},socketAddrEntity=$socketAddrEntity"
            )
            return
        }

        // Any previous socket is dropped first, which also clears loginSuccess until the new login
        // answers.
        stopSocket()

        state = 4
        val socketAddr = socketAddrEntity.webSocketAddr
        Logger.info(tag, "2. start connect socket, socketAddr=$socketAddr")

        ChatSocket.getInstance().connect(socketAddr, SocketConnectCallback())
    }

    @Synchronized
    private fun sendLoginMessage() {
        // Stays 7 until LoginCallback answers.
        state = 7
        ChatSocket.getInstance().login(UserManager.getUserId(), UserManager.getToken(), LoginCallback())
    }

    @Synchronized
    private fun stopSocket() {
        loginSuccess = false
        Logger.info(tag, "private chat stopSocket")
        ChatSocket.getInstance().disconnect()
    }

    @Synchronized
    private fun resetState() {
        socketTag = ""
        reconnectCount = 0
        loginSuccess = false
        state = 0
    }

    @Synchronized
    private fun connectAndCheck(force: Boolean) {
        connectSocket(force)
        startTimer()
    }

    @Synchronized
    private fun startTimer() {
        if (checkTimer == null) {
            isReleased = false
            checkTimer = Timer("Timer-CheckPrivateChatSocketConnection")
            checkTimer?.schedule(CheckTimerTask(), CHECK_INTERVAL_MS, CHECK_INTERVAL_MS)
        }
    }

    private fun isSocketLoggedIn(): Boolean = loginSuccess && ChatSocket.getInstance().isConnected()

    private class SocketAddrCallback(private val forceReconnect: Boolean) : ChatSocketProtocol.ChatSocketCallback {
        override fun onSuccess(socketAddrEntity: ChatSocketAddrEntity) {
            // This runs on the requester's callback thread. state is volatile, and startSocket
            // takes the lock itself. An answer that comes after release connects nothing.
            if (isReleased) return
            state = 2
            // State 2 lasts only until startSocket moves it to 4.
            socketTag = "private chat getSocketAddr success"
            Logger.info(tag, "1. private chat getSocketAddr success")
            startSocket(socketAddrEntity, forceReconnect)
        }

        override fun onFailure(failEntity: ErrorEntity) {
            // No retry from here. The next timer tick reconnects, because the socket is still not
            // alive.
            state = 3
            socketTag = "private chat getSocketAddr failed"
            Logger.info(tag, "private chat getSocketAddr failed")
        }
    }

    /** A new connection logs in; a lost one leaves the manager idle for the next check. */
    private class SocketConnectCallback : ChatSocket.ConnectCallback {
        override fun onConnected() {
            Logger.info(tag, "3. socket connected, login")
            sendLoginMessage()
        }

        override fun onDisconnected(reason: String?) {
            Logger.info(tag, "socket disconnected: $reason")
            loginSuccess = false
            state = 0
        }
    }

    /** A refused login leaves the socket unusable until the next check reconnects it. */
    private class LoginCallback : MessageCallback() {
        override fun onResponse(response: JSONObject) {
            // A missing rst counts as -1, a refusal. Either way, state returns to idle.
            val rst = response.optInt("rst", -1)
            Logger.info(tag, "4. socket login rst=$rst")
            state = 0
            loginSuccess = rst == 0
            if (loginSuccess) {
                resetReconnectCount()
                ChatMessageDispatcher.startSync()
            }
        }
    }

    /** Every period: a logged-in user whose socket is not logged in gets a new connection. */
    private class CheckTimerTask : TimerTask() {
        override fun run() {
            if (UserManager.isLoggedIn() && !isSocketAlive()) {
                reconnect()
            }
        }
    }
}
