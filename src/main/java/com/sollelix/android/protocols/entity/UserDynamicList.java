package com.sollelix.android.protocols.entity;

import com.sollelix.android.protocols.base.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's dynamics (posts), the newest first; has_more says whether a later page exists.
 */
public class UserDynamicList implements BaseEntity {
    public List<Dynamic> dynamics = new ArrayList<>();
    public boolean has_more;

    public static class Dynamic implements BaseEntity {
        public String content;
        /** When it was posted, in ms. */
        public long create_time;
    }
}
