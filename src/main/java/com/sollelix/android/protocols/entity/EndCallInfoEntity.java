package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

/** An ended call's settlement: the anchor's side (host_call_info) or the user's (user_call_info); times in seconds. */
public class EndCallInfoEntity implements BaseEntity {
    public HostInfo host_call_info;
    public UserInfo user_call_info;

    public static class HostInfo implements BaseEntity {
        public int call_time;
        public int income_diamonds;
        public int task_bonus_diamonds;
        /** The anchor's diamonds after the call. */
        public int diamonds;
    }

    public static class UserInfo implements BaseEntity {
        public int call_time;
        public int cost_coins;
        public int available_coins;
    }
}
