/*
 * Fetches the signed-in user's account from the cloudac server. When the answer parses, it stores
 * the account through UserManager and then posts event 4102 on the default EventBus.
 */
package com.sollelix.android.protocols;

import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.eventbus.EventWrapper;
import com.sollelix.android.global.user.LoginUserEntity;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.base.BaseProtocol;
import com.sollelix.android.protocols.base.DispatcherUrls;
import com.sollelix.android.protocols.base.ErrorEntity;
import com.sollelix.android.protocols.base.ResponseCallback;
import com.sollelix.android.protocols.base.ResultEntity;
import com.sollelix.android.protocols.base.SortedMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user's account (coin balance, VIP): loadAccount keeps the server's answer as the current user and
 * tells the screens (event 4102).
 */
public final class UserProtocol extends BaseProtocol {

    public void loadAccount() {
        request(DispatcherUrls.getCloudacUrl() + "/mohang/gappserv/user/account", new SortedMap(), new ResponseCallback() {
            @Override
            public void onFailure(ErrorEntity failEntity) {
                // A failure is only logged: the stored user stays as it was and no event is
                // posted.
                Logger.log("UserProtocol", "loadAccount failed: " + failEntity.code + " " + failEntity.message);
            }

            @Override
            public void onSuccess(ResultEntity resultEntity) {
                LoginUserEntity user = parseBody(resultEntity.getBody(), LoginUserEntity.class);
                // A body that does not parse is dropped silently, without a log.
                if (user != null) {
                    // The user is stored before the event is posted, so a subscriber that reads
                    // UserManager when the event arrives sees the new account.
                    UserManager.updateUser(user);
                    EventBus.getDefault().post(new EventWrapper(4102));
                }
            }
        });
    }
}
