package com.sollelix.android.global.user;

import com.sollelix.android.protocols.base.BaseEntity;
import com.sollelix.android.protocols.base.GuestInfoStore;

/**
 * The signed-in user as the server describes it.
 */
public class LoginUserEntity implements BaseEntity {
    public int user_id;
    public String nick_name;
    public String loginname;
    public String avatar;
    public int age;
    public int sex;
    public String user_role;
    public String country;
    /** When VIP ends (server time, ms); 0 when the user never bought VIP. */
    public long vip_expire_time;
    public long available_coin;
    /** 1 once the user has paid for anything. */
    public int is_payed;

    public boolean hasBuyVip() {
        return vip_expire_time > 0;
    }

    /** Whether VIP has not ended yet (by server time). */
    public boolean isVipValid() {
        return vip_expire_time > GuestInfoStore.getServerTime();
    }

    /** The answer to a login: the user, whether the login created it, and the session token. */
    public static class WrapLoginUserEntity implements BaseEntity {
        public int is_new_user;
        public String token;
        public LoginUserEntity user;
    }
}
