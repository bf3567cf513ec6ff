package com.sollelix.android.global.user;

import com.sollelix.android.protocols.base.BaseEntity;
import com.sollelix.android.protocols.base.GuestInfoStore;

import java.util.Locale;

/**
 * The signed-in user as the server describes it.
 */
public class LoginUserEntity extends UserEntity {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    public String loginname;
    public String user_role;
    public String country;
    /** When VIP ends (server time, ms); 0 when the user never bought VIP, Long.MAX_VALUE for lifetime VIP. */
    public long vip_expire_time;
    public long available_coin;
    /** An anchor's diamonds (income). */
    public long available_diamond;
    /** 1 once the user has paid for anything. */
    public int is_payed;

    public boolean hasBuyVip() {
        return vip_expire_time > 0;
    }

    /** Whether VIP has not ended yet (by server time). */
    public boolean isVipValid() {
        return vip_expire_time > GuestInfoStore.getServerTime();
    }

    public boolean isLifetimeVip() {
        return vip_expire_time == Long.MAX_VALUE;
    }

    /** The VIP days left, a started day counting as one. */
    public CharSequence getVipLeftTime() {
        long days = (vip_expire_time - GuestInfoStore.getServerTime() + DAY_MS - 1) / DAY_MS;
        return String.format(Locale.US, days == 1 ? "%d day" : "%d days", days);
    }

    /** The answer to a login: the user, whether the login created it, and the session token. */
    public static class WrapLoginUserEntity implements BaseEntity {
        public int is_new_user;
        public String token;
        public LoginUserEntity user;
    }
}
