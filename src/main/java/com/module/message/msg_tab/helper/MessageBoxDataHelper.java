package com.module.message.msg_tab.helper;

import com.module.message.chat.item.MessageHolder;
import com.sollelix.android.database.DatabaseManager;
import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;
import com.sollelix.android.global.user.UserManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Messages tab's conversations from the local store, newest first. */
public final class MessageBoxDataHelper {
    /** A conversation row: the other user, the last message and the count of unread ones. */
    public static class InnerUIEntity {
        public int userId;
        public int headRid;
        public String headUrl;
        public String name;
        public long time;
        public String content;
        public int unreadCount;

        /** One conversation per user. */
        @Override
        public boolean equals(Object o) {
            return o instanceof InnerUIEntity && ((InnerUIEntity) o).userId == userId;
        }

        @Override
        public int hashCode() {
            return userId;
        }
    }

    /** Newest last message first. */
    public static void sort(List<InnerUIEntity> list) {
        Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
    }

    /** Every conversation of the signed-in user that has a message. */
    public static List<InnerUIEntity> load() {
        List<InnerUIEntity> list = new ArrayList<>();
        for (CUser user : DatabaseManager.getInstance().getUsers(UserManager.getUserId())) {
            InnerUIEntity entity = load(user);
            if (entity != null) {
                list.add(entity);
            }
        }
        sort(list);
        return list;
    }

    /** The conversation with the user (null when it has no message). */
    public static InnerUIEntity load(CUser user) {
        int owner = UserManager.getUserId();
        List<CMessage> last = DatabaseManager.getInstance().getMessages(owner, user.getUserId(), Long.MAX_VALUE, 1);
        if (last.isEmpty()) {
            return null;
        }
        InnerUIEntity entity = new InnerUIEntity();
        entity.userId = user.getUserId();
        entity.headUrl = user.getAvater();
        entity.name = user.getName();
        entity.time = last.get(0).getTime() == null ? 0 : last.get(0).getTime();
        entity.content = MessageHolder.describe(last.get(0));
        entity.unreadCount = DatabaseManager.getInstance().countUnread(owner, user.getUserId());
        return entity;
    }
}
