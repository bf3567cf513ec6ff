package com.module.message.chat.helper;

/**
 * Chat-side work before a call screen opens.
 */
public final class ChatHelper {
    /** Stops what the chat screen plays before a call takes the audio; nothing plays in chat before it joins the app. */
    public static void prepareCall() {
    }
}
