/*
 * A singleton SQLiteOpenHelper over three tables keyed by owner: messages by uuid, users by owner
 * and user, and one read mark per chat. init must run before getInstance returns anything but
 * null. saveMessages, markRead and saveUser insert with CONFLICT_REPLACE, so saving again
 * overwrites a row. countUnread compares received message times with the stored read mark.
 */
package com.sollelix.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The local chat store (SQLite): messages and the users they are with, each under its owner (the signed-in user).
 */
public final class DatabaseManager extends SQLiteOpenHelper {
    /**
     * Null until init runs.
     */
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        // The file is chat.db at schema version 1; onCreate runs only when the database is first
        // created.
        super(context, "chat.db", null, 1);
    }

    /** Opens the store of this app process (at app start). */
    public static void init(Context context) {
        // The application context is kept, so the static instance holds no activity.
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The uuid alone is the primary key, so it is unique across all owners; send holds 1 for
        // sent and 0 for received.
        db.execSQL("CREATE TABLE message (uuid TEXT PRIMARY KEY, owner_id INTEGER, user_id INTEGER, send INTEGER,"
                + " type INTEGER, content TEXT, extra TEXT, time INTEGER)");
        // The composite key allows one row per user per owner.
        db.execSQL("CREATE TABLE user (owner_id INTEGER, user_id INTEGER, name TEXT, avatar TEXT, sex INTEGER,"
                + " age INTEGER, PRIMARY KEY (owner_id, user_id))");
        // One read time per chat; markRead replaces it.
        db.execSQL("CREATE TABLE chat_read (owner_id INTEGER, user_id INTEGER, read_time INTEGER,"
                + " PRIMARY KEY (owner_id, user_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the owner's messages; one with a stored uuid replaces the stored one. */
    public void saveMessages(int ownerId, List<CMessage> messages) {
        SQLiteDatabase db = getWritableDatabase();
        // An exception skips setTransactionSuccessful, so endTransaction rolls back the whole
        // batch.
        db.beginTransaction();
        try {
            for (CMessage message : messages) {
                ContentValues values = new ContentValues();
                values.put("uuid", message.getUuid());
                values.put("owner_id", ownerId);
                values.put("user_id", message.getUserId());
                values.put("send", message.isSend() ? 1 : 0);
                values.put("type", message.getType());
                values.put("content", message.getContent());
                values.put("extra", message.getExtra());
                values.put("time", message.getTime());
                // REPLACE deletes the old row and inserts a new one, so a resaved message gets a
                // new rowid, which changes its place among messages with the same time in
                // getMessages.
                db.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Up to limit of the owner's messages with the user sent before the time (ms), newest first. */
    public List<CMessage> getMessages(int ownerId, int userId, long before, int limit) {
        List<CMessage> messages = new ArrayList<>();
        // The time bound is strict, so passing the oldest time of one page as before fetches the
        // next older page. The rowid breaks ties between equal times.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT uuid, user_id, send, type, content, extra, time"
                + " FROM message WHERE owner_id = ? AND user_id = ? AND time < ? ORDER BY time DESC, rowid DESC LIMIT ?",
                new String[]{String.valueOf(ownerId), String.valueOf(userId), String.valueOf(before),
                        String.valueOf(limit)})) {
            while (c.moveToNext()) {
                // message() reads by column index, so this SELECT's column order must stay as it
                // is.
                messages.add(message(c));
            }
        }
        return messages;
    }

    public void deleteMessage(int ownerId, String uuid) {
        // Also scoped by owner, so only the owner's own row with that uuid is removed.
        getWritableDatabase().delete("message", "owner_id = ? AND uuid = ?", new String[]{String.valueOf(ownerId), uuid});
    }

    /** Drops the owner's chat with the user: its messages and the user. */
    public void deleteConversation(int ownerId, int userId) {
        String[] args = {String.valueOf(ownerId), String.valueOf(userId)};
        SQLiteDatabase db = getWritableDatabase();
        // The chat's row in chat_read is left as it is.
        db.delete("message", "owner_id = ? AND user_id = ?", args);
        db.delete("user", "owner_id = ? AND user_id = ?", args);
    }

    /** The owner's chat with the user is read up to the time (ms). */
    public void markRead(int ownerId, int userId, long time) {
        ContentValues values = new ContentValues();
        values.put("owner_id", ownerId);
        values.put("user_id", userId);
        values.put("read_time", time);
        // Replaces any earlier mark, even one with a later time.
        getWritableDatabase().insertWithOnConflict("chat_read", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** How many messages from the user came after the owner last read the chat. */
    public int countUnread(int ownerId, int userId) {
        String owner = String.valueOf(ownerId);
        String user = String.valueOf(userId);
        // Counts only received messages (send = 0) strictly newer than the read mark; with no
        // mark, IFNULL gives 0, so all received messages count. E.g. with read_time 1000 and
        // received times 900, 1000 and 1500, the count is 1. Owner and user are passed twice
        // because the subquery repeats the placeholders.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT COUNT(*) FROM message WHERE owner_id = ?"
                + " AND user_id = ? AND send = 0 AND time > IFNULL((SELECT read_time FROM chat_read WHERE owner_id = ?"
                + " AND user_id = ?), 0)", new String[]{owner, user, owner, user});
    }

    /** The owner's stored message with this uuid, or null. */
    public CMessage getMessage(int ownerId, String uuid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT uuid, user_id, send, type, content, extra, time"
                + " FROM message WHERE owner_id = ? AND uuid = ?", new String[]{String.valueOf(ownerId), uuid})) {
            // uuid is the primary key, so there is at most one row.
            return c.moveToNext() ? message(c) : null;
        }
    }

    /**
     * The indexes follow the shared column order uuid, user_id, send, type, content, extra, time;
     * send is true only for 1.
     */
    private static CMessage message(Cursor c) {
        return new CMessage(c.getString(0), c.getInt(1), c.getInt(2) == 1, c.getInt(3), c.getString(4), c.getString(5),
                c.getLong(6));
    }

    /** The owner's stored user, or null. */
    public CUser getUser(int ownerId, int userId) {
        // Loads all of the owner's users and returns the first whose id matches.
        for (CUser user : getUsers(ownerId)) {
            if (user.getUserId() == userId) {
                return user;
            }
        }
        return null;
    }

    /** The users the owner has chats with. */
    public List<CUser> getUsers(int ownerId) {
        List<CUser> users = new ArrayList<>();
        // There is no ORDER BY, so rows come in SQLite's order; ownerId comes from the argument,
        // not from a column.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT user_id, name, avatar, sex, age FROM user WHERE owner_id = ?",
                new String[]{String.valueOf(ownerId)})) {
            while (c.moveToNext()) {
                CUser user = new CUser();
                user.setOwnerId(ownerId);
                user.setUserId(c.getInt(0));
                user.setName(c.getString(1));
                user.setAvater(c.getString(2));
                user.setSex(c.getInt(3));
                user.setAge(c.getInt(4));
                users.add(user);
            }
        }
        return users;
    }

    /** Keeps (or updates) a user of the owner's chats. */
    public void saveUser(CUser user) {
        ContentValues values = new ContentValues();
        values.put("owner_id", user.getOwnerId());
        values.put("user_id", user.getUserId());
        values.put("name", user.getName());
        values.put("avatar", user.getAvater());
        values.put("sex", user.getSex());
        values.put("age", user.getAge());
        // The replace overwrites the whole row keyed by owner and user, so fields never set on the
        // CUser are stored as 0 or null.
        getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
