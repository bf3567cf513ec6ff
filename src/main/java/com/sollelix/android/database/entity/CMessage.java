package com.sollelix.android.database.entity;

/**
 * A chat message as kept in the local store: with whom (userId), whether the owner sent it, its type, content and
 * time (ms).
 */
public class CMessage {
    private final String uuid;
    private final int userId;
    private final boolean send;
    private final int type;
    private final String content;
    private final String extra;
    private final Long time;
    /** Whether the chat shows the time above this message. */
    public boolean isTimeLabelShow;
    private int state;

    public CMessage(String uuid, int userId, boolean send, int type, String content, String extra, Long time) {
        this.uuid = uuid;
        this.userId = userId;
        this.send = send;
        this.type = type;
        this.content = content;
        this.extra = extra;
        this.time = time;
    }

    /** The message's delivery state, as the code that sent it sets it. */
    public void setState(int state) {
        this.state = state;
    }

    public String getUuid() {
        return uuid;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isSend() {
        return send;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public Long getTime() {
        return time;
    }
}
