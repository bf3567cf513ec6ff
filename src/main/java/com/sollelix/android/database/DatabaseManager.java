package com.sollelix.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollelix.android.database.entity.CMessage;
import com.sollelix.android.database.entity.CUser;

import java.util.List;

/**
 * The local chat store (SQLite): messages and the users they are with, each under its owner (the signed-in user).
 */
public final class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager instance;

    private DatabaseManager(Context context) {
        super(context, "chat.db", null, 1);
    }

    /** Opens the store of this app process (at app start). */
    public static void init(Context context) {
        instance = new DatabaseManager(context.getApplicationContext());
    }

    public static DatabaseManager getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (uuid TEXT PRIMARY KEY, owner_id INTEGER, user_id INTEGER, send INTEGER,"
                + " type INTEGER, content TEXT, extra TEXT, time INTEGER)");
        db.execSQL("CREATE TABLE user (owner_id INTEGER, user_id INTEGER, name TEXT, avatar TEXT, sex INTEGER,"
                + " age INTEGER, PRIMARY KEY (owner_id, user_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps the owner's messages; one with a stored uuid replaces the stored one. */
    public void saveMessages(int ownerId, List<CMessage> messages) {
        SQLiteDatabase db = getWritableDatabase();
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
                db.insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The owner's stored message with this uuid, or null. */
    public CMessage getMessage(int ownerId, String uuid) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT uuid, user_id, send, type, content, extra, time"
                + " FROM message WHERE owner_id = ? AND uuid = ?", new String[]{String.valueOf(ownerId), uuid})) {
            return c.moveToNext() ? new CMessage(c.getString(0), c.getInt(1), c.getInt(2) == 1, c.getInt(3),
                    c.getString(4), c.getString(5), c.getLong(6)) : null;
        }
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
        getWritableDatabase().insertWithOnConflict("user", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
