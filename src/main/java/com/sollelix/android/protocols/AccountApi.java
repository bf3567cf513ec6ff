/*
 * Wraps the account endpoints under the cloudac base URL. Each method puts its parameters into a
 * SortedMap, sends them with BaseProtocol.request and turns the ResponseCallback into a narrower
 * callback or an EventBus post. Both logins go through sendLogin, which stores the login in
 * UserManager before anyone is told, so listeners of 12289 and autoLogin's success already see the
 * new user and token. queryUserAsset, updateRegisterInfo and updateProfile likewise refresh
 * UserManager's user before they report. The list endpoints share requestList, which parses the
 * body as an array and hands it on as a List.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.GsonHolder;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;
import com.sollelix.android.protocols.callback.RequestCallback;
import com.sollelix.android.protocols.entity.DiamondHistoryEntity;
import com.sollelix.android.protocols.entity.OrderEntity;
import com.sollelix.android.protocols.entity.PrivateImageEntity;
import com.sollelix.android.protocols.entity.UserAssetEntity;
import com.sollelix.android.protocols.entity.chat.ChatUserEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * The account calls of the cloudac server: login (the result goes out on EventBus, 12289 with the
 * WrapLoginUserEntity or 12294 with the ErrorEntity), auto login with the stored login, session pings and the
 * profile a new user registers; the user's balances, profile and private photos.
 */
public final class AccountApi extends BaseProtocol {

    /**
     * An interactive login sends the caller's values as given. Its result reaches screens only
     * through EventBus, so whoever starts it must be registered to hear 12289 or 12294.
     */
    public void login(final String platform, final String uid, String name, String email, final String token,
            String extra, String referrer) {
        sendLogin(platform, uid, name, email, token, extra, referrer, new LoginCallback() {
            @Override
            public void onLogin(LoginUserEntity.WrapLoginUserEntity login) {
                EventBus.getDefault().post(new EventWrapper<>(12289, login));
            }

            @Override
            public void onFailure(ErrorEntity failEntity) {
                EventBus.getDefault().post(new EventWrapper<>(12294, failEntity));
            }
        });
    }

    /** Logs in again with the stored login; posts no event. */
    public void autoLogin(final Callback callback) {
        // Sends the type, open id and auth token that the last successful sendLogin stored, with
        // empty name, email, extra and referrer; after clearLoginCache all three read "" and are
        // sent empty.
        sendLogin(UserManager.getLoginType(), UserManager.getOpenId(), "", "", UserManager.getAuthToken(), "", "",
                new LoginCallback() {
                    @Override
                    public void onLogin(LoginUserEntity.WrapLoginUserEntity login) {
                        // sendLogin has already stored the fresh token and user by now, so this
                        // only signals.
                        callback.onSuccess();
                    }

                    @Override
                    public void onFailure(ErrorEntity failEntity) {
                        callback.onFailure();
                    }
                });
    }

    private void sendLogin(final String platform, final String uid, String name, String email, final String token,
            String extra, String referrer, final LoginCallback callback) {
        // Every key is put even when its value is empty, which is what autoLogin sends for name,
        // email, extra and referrer.
        SortedMap map = new SortedMap();
        map.put("platform", platform);
        map.put("uid", uid);
        map.put("name", name);
        map.put("email", email);
        map.put("token", token);
        map.put("extra", extra);
        map.put("referrer", referrer);
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/login", map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onFailure(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                LoginUserEntity.WrapLoginUserEntity login = parseBody(resultEntity.getBody(), LoginUserEntity.WrapLoginUserEntity.class);
                // An answer that parses to nothing or lacks a user fails with code -1 before
                // anything is stored, so this path never saves a login without a user.
                if (login == null || login.user == null) {
                    callback.onFailure(new ErrorEntity(-1, "bad login answer"));
                    return;
                }
                // Stores platform, uid and token as the next auto login's credentials, along with
                // the answer's session token and user. That also sets isGuest, isHost and isVip,
                // all before the callback runs.
                UserManager.saveLogin(platform, uid, token, login);
                callback.onLogin(login);
            }
        });
    }

    /** Tells the server the user reached a scene (a page or an action). */
    public void requestSession(String scene, final Callback callback) {
        SortedMap map = new SortedMap();
        map.put("scene", scene);
        // Both outcomes reach the callback without details; the answer body is never read.
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/session", map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onFailure();
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                callback.onSuccess();
            }
        });
    }

    /** Gives the server this device's push token for the signed-in user. */
    public void uploadPushToken(String pushToken, String channel) {
        SortedMap map = new SortedMap();
        map.put("push_token", pushToken);
        map.put("channel", channel);
        // Both callbacks are empty: a failed upload is dropped, and the token is sent again only
        // when this method is called again.
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/pushToken", map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
            }
        });
    }

    /**
     * userId and gender go as decimal strings, and age is sent as the caller's text.
     */
    public void updateRegisterInfo(int userId, String nickName, int gender, String age, final RegisterInfoCallback callback) {
        SortedMap map = new SortedMap();
        map.put("user_id", String.valueOf(userId));
        map.put("nick_name", nickName);
        map.put("gender", String.valueOf(gender));
        map.put("age", age);
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/register", map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // The answer is the registered user, which replaces UserManager's user and its
                // role flags; a body that does not parse ends in onError with -1.
                LoginUserEntity user = parseBody(resultEntity.getBody(), LoginUserEntity.class);
                if (user == null) {
                    callback.onError(new ErrorEntity(-1, "bad register answer"));
                    return;
                }
                UserManager.updateUser(user);
                callback.onSuccess(user);
            }
        });
    }

    /** Reads the user and the user's balances again; keeps both and posts 4102. */
    public void queryUserAsset() {
        // Sends no parameters. A failure is dropped, so UserManager.asset keeps its last value,
        // which is null before any successful query.
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/asset", null, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                AssetAnswer answer = parseBody(resultEntity.getBody(), AssetAnswer.class);
                if (answer == null || answer.user == null) {
                    return;
                }
                // asset is set before updateUser, so when 4102 is posted both the balances and the
                // role flags read from the new user are current. An answer without a user changes
                // neither of them.
                UserManager.asset = answer.asset;
                UserManager.updateUser(answer.user);
                EventBus.getDefault().post(new EventWrapper<>(4102));
            }
        });
    }

    /** The private photos of a user: a List of PrivateImageEntity to the callback. */
    public void getPrivatePhotos(int userId, RequestCallback callback) {
        SortedMap map = new SortedMap();
        map.put("target_id", String.valueOf(userId));
        // requestList adds the cloudac base URL, so list paths are given relative.
        requestList("/mohang/gappserv/user/privatePhotos", map, PrivateImageEntity[].class, callback);
    }

    /** The users who looked at the user's profile, the latest first: a List of UserEntity. */
    public void getVisitors(RequestCallback callback) {
        requestList("/mohang/gappserv/user/visitors", null, UserEntity[].class, callback);
    }

    /** The user's purchases: a List of OrderEntity. */
    public void getOrders(RequestCallback callback) {
        requestList("/mohang/gappserv/user/orders", null, OrderEntity[].class, callback);
    }

    /** The anchor's diamond changes, the latest first: a List of DiamondHistoryEntity. */
    public void getDiamondHistory(RequestCallback callback) {
        requestList("/mohang/gappserv/user/diamondHistory", null, DiamondHistoryEntity[].class, callback);
    }

    /** The anchor's new VIP users to call: a List of ChatUserEntity. */
    public void getNewVipUsers(RequestCallback callback) {
        requestList("/mohang/gappserv/user/newVipUsers", null, ChatUserEntity[].class, callback);
    }

    /** A user's profile page: {user_info, private_images, gifts (received)}; the server notes the visit. */
    public void getProfile(int userId, ResponseCallback callback) {
        // The composite answer goes to the caller's ResponseCallback unparsed.
        SortedMap map = new SortedMap();
        map.put("target_id", String.valueOf(userId));
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/profile", map, callback);
    }

    /** Page "page" (from 1) of a user's dynamics, "size" a page: a UserDynamicList. */
    public void getDynamics(int userId, int page, int size, ResponseCallback callback) {
        SortedMap map = new SortedMap();
        map.put("target_id", String.valueOf(userId));
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));
        // page and size are passed through as decimal strings.
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/dynamics", map, callback);
    }

    public void publishDynamic(String content, ResponseCallback callback) {
        SortedMap map = new SortedMap();
        map.put("content", content);
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/dynamics/publish", map, callback);
    }

    /**
     * A null parse reaches success as null, not as an empty list, so callers must check for it.
     * Arrays.asList gives a fixed-size list backed by the array, so callers cannot add to it or
     * remove from it.
     */
    private <T> void requestList(String path, SortedMap map, final Class<T[]> type, final RequestCallback callback) {
        request(DispatcherUrls.getCloudacUrl() + path, map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.error(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                T[] list = parseBody(resultEntity.getBody(), type);
                callback.success(list == null ? null : Arrays.asList(list));
            }
        });
    }

    /** Replaces the user's private photos with the list (a photo without an id is a new one). */
    public void updatePrivatePhotos(List<PrivateImageEntity> photos, final UpdateCallback callback) {
        SortedMap map = new SortedMap();
        // Gson writes the whole list as one JSON array string in the images field, so each entry's
        // id, or its absence, travels with it.
        map.put("images", GsonHolder.getGson().toJson(photos));
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/privatePhotos/update", map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // The raw ResultEntity is passed on unparsed, and UserManager is not touched.
                callback.onResult(resultEntity);
            }
        });
    }

    /** Saves the user's own profile; the saved user is kept and 12298 posted. */
    public void updateProfile(String nickName, int age, String avatar, String intro, final RegisterInfoCallback callback) {
        SortedMap map = new SortedMap();
        map.put("nick_name", nickName);
        map.put("age", String.valueOf(age));
        map.put("avatar", avatar);
        map.put("intro", intro);
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/updateProfile", map, new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                callback.onError(failEntity);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                LoginUserEntity user = parseBody(resultEntity.getBody(), LoginUserEntity.class);
                if (user == null) {
                    callback.onError(new ErrorEntity(-1, "bad profile answer"));
                    return;
                }
                // updateUser runs before 12298 is posted, so listeners reading UserManager see the
                // saved profile; the caller's callback runs last.
                UserManager.updateUser(user);
                EventBus.getDefault().post(new EventWrapper<>(12298));
                callback.onSuccess(user);
            }
        });
    }

    /**
     * The asset answer body holds the user and the balances side by side, as parseBody fills them
     * in queryUserAsset.
     */
    private static class AssetAnswer {
        LoginUserEntity user;
        UserAssetEntity asset;
    }

    /**
     * sendLogin's own result, turned into EventBus posts by login and into a Callback by
     * autoLogin.
     */
    private interface LoginCallback {
        void onLogin(LoginUserEntity.WrapLoginUserEntity login);

        void onFailure(ErrorEntity failEntity);
    }

    /**
     * An outcome without data, used by autoLogin and requestSession.
     */
    public interface Callback {
        void onFailure();

        void onSuccess();
    }

    public interface UpdateCallback {
        void onError(ErrorEntity errorEntity);

        void onResult(ResultEntity result);
    }

    /**
     * Used by updateRegisterInfo and updateProfile; onSuccess gets the user that UserManager
     * already holds.
     */
    public interface RegisterInfoCallback {
        void onError(ErrorEntity errorEntity);

        void onSuccess(LoginUserEntity loginUserEntity);
    }
}
