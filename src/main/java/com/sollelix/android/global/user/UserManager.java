package com.sollelix.android.global.user;

import android.content.Context;

import com.sollelix.android.chat.notify.PrivateChatSocketManager;
import com.sollelix.android.common.prefs.PreferenceStore;
import com.sollelix.android.common.prefs.PreferenceStoreFactory;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.entity.UserAssetEntity;

/**
 * The signed-in user and the stored login (type, third-party id and token, session token). The login is kept in
 * preferences so that the next start can log in again by itself.
 */
public final class UserManager {
    public static LoginUserEntity loginUser;
    /** Set by the splash from the stored login: whether the next start may log in without the user. */
    public static boolean autoLoginAvailable;
    public static boolean thirdPartyDisabled;
    /** Whether the user logged in as a guest. */
    public static boolean isGuest;
    /** Whether the user is an anchor (user_role "anchor"), and whether the user's VIP is valid. */
    public static boolean isHost;
    public static boolean isVip;
    /** The user's balances as the last asset query gave them (null before one). */
    public static UserAssetEntity asset;
    /** A locked account is not matched to an anchor when it calls. */
    public static boolean isLocked;
    /** Whether the gift panel offers virtual gifts. */
    public static boolean virtualGiftEnabled;
    /** Whether a top-up offered in a call leaves out the user it was with. */
    public static boolean hideFriendId;

    /** Loads the stored user at app start. */
    public static void init(Context context) {
        String json = (String) prefs().get(context, "LOGIN_USER", "");
        loginUser = StringUtils.isEmpty(json) ? null : GsonHolder.getGson().fromJson(json, LoginUserEntity.class);
        isGuest = "user_guest_login".equals(getLoginType());
        readRole();
    }

    /** Keeps a successful login: the user, its session token, and what the next auto login sends again. */
    public static void saveLogin(String loginType, String openId, String authToken, LoginUserEntity.WrapLoginUserEntity login) {
        Context context = AppContextHolder.getContext();
        prefs().put(context, "LOGIN_TYPE", loginType);
        prefs().put(context, "LOGIN_OPEN_ID", openId);
        prefs().put(context, "LOGIN_AUTH_TOKEN", authToken);
        prefs().put(context, "LOGIN_TOKEN", login.token);
        isGuest = "user_guest_login".equals(loginType);
        updateUser(login.user);
    }

    public static void updateUser(LoginUserEntity user) {
        loginUser = user;
        readRole();
        prefs().put(AppContextHolder.getContext(), "LOGIN_USER", GsonHolder.getGson().toJson(user));
    }

    /** Forgets the signed-in user (logout). */
    public static void clearUserCache() {
        loginUser = null;
        asset = null;
        readRole();
        prefs().put(AppContextHolder.getContext(), "LOGIN_USER", "");
    }

    /** Forgets the stored login, so the next start does not log in by itself, and ends its chat connection. */
    public static void clearLoginCache() {
        Context context = AppContextHolder.getContext();
        prefs().put(context, "LOGIN_TYPE", "");
        prefs().put(context, "LOGIN_OPEN_ID", "");
        prefs().put(context, "LOGIN_AUTH_TOKEN", "");
        prefs().put(context, "LOGIN_TOKEN", "");
        isGuest = false;
        autoLoginAvailable = false;
        PrivateChatSocketManager.INSTANCE.release();
    }

    private static void readRole() {
        isHost = loginUser != null && "anchor".equals(loginUser.user_role);
        isVip = loginUser != null && loginUser.isVipValid();
    }

    public static boolean canAutoLogin() {
        return autoLoginAvailable;
    }

    public static LoginUserEntity getLoginUser() {
        return loginUser;
    }

    public static String getLoginType() {
        return (String) prefs().get(AppContextHolder.getContext(), "LOGIN_TYPE", "");
    }

    public static String getOpenId() {
        return (String) prefs().get(AppContextHolder.getContext(), "LOGIN_OPEN_ID", "");
    }

    public static String getAuthToken() {
        return (String) prefs().get(AppContextHolder.getContext(), "LOGIN_AUTH_TOKEN", "");
    }

    /** The session token of the signed-in user, "" when none. */
    public static String getToken() {
        return (String) prefs().get(AppContextHolder.getContext(), "LOGIN_TOKEN", "");
    }

    public static int getUserId() {
        return loginUser != null ? loginUser.user_id : 0;
    }

    /** The user's own chat room, which the chat dispatcher places on a server: keyed by the user id. */
    public static int getRoomId() {
        return getUserId();
    }

    public static String getNickName() {
        return loginUser != null ? loginUser.nick_name : "";
    }

    public static String getLoginName() {
        return loginUser != null ? loginUser.loginname : "";
    }

    public static String getAvatar() {
        return loginUser != null ? loginUser.avatar : "";
    }

    public static int getAge() {
        return loginUser != null ? loginUser.age : 0;
    }

    public static int getSex() {
        return loginUser != null ? loginUser.sex : 0;
    }

    /** The user's role: "normal" or "anchor" ("" before login). */
    public static String getUserType() {
        return loginUser != null && loginUser.user_role != null ? loginUser.user_role : "";
    }

    /** Call state: "leisure", "connecting" or "chating". */
    public static String status = "leisure";

    public static void setStatus(String state) {
        status = state;
    }

    public static boolean isLoggedIn() {
        return loginUser != null && StringUtils.isNotEmpty(getToken());
    }

    public static String getCountry() {
        return loginUser != null ? loginUser.country : "";
    }

    private static PreferenceStore prefs() {
        return PreferenceStoreFactory.getStore();
    }
}
