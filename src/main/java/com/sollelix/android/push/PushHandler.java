/*
 * Sends a refreshed push token to the server when a user is signed in, and turns each incoming
 * push data map into a system notification. Foreground and background messages take the same path
 * and differ only in which Context is used. Tapping the notification starts the launcher activity,
 * with "payload" and every other data entry as extras.
 */
package com.sollelix.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.helper.log.Logger;
import com.sollelix.android.common.utils.DimensionUtil;
import com.sollelix.android.common.utils.StringUtils;
import com.sollelix.android.global.user.UserManager;
import com.sollelix.android.protocols.AccountApi;

import java.util.Map;

/**
 * Push delivery: the device's push token goes to the server for the signed-in user, and each push message becomes
 * a notification whose tap opens the launcher with the message's "payload" (read by EnterPageHelper).
 */
public final class PushHandler {
    private static final String TAG = "PushHandler";
    private static final String CHANNEL_ID = "push";

    /**
     * An empty token or a signed-out user means nothing is sent; the channel is passed through as
     * given.
     */
    public static void onTokenUpdated(String token, String channel) {
        if (StringUtils.isNotEmpty(token) && UserManager.isLoggedIn()) {
            new AccountApi().uploadPushToken(token, channel);
        }
    }

    /**
     * No Context is passed here, so the one held by AppContextHolder is used; channel is ignored.
     */
    public static void onForegroundMessage(String channel, Map<String, String> data) {
        showNotification(AppContextHolder.getContext(), data);
    }

    public static void onBackgroundMessage(Context context, String channel, Map<String, String> data) {
        showNotification(context, data);
    }

    private static void showNotification(Context context, Map<String, String> data) {
        // Prefers the notification fields set by the push service and falls back to the app's own
        // "title" and "content" keys when those are empty.
        String title = firstNonEmpty(data.get("google.notification_title"), data.get("title"));
        String body = firstNonEmpty(data.get("google.notification_body"), data.get("content"));
        Logger.log(TAG, "push " + title);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, DimensionUtil.getLauncherClassName(context))
                .putExtra("payload", data.get("payload"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Copies the remaining entries so the launched screen sees the whole message; "payload" is
        // skipped because it was set above.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            if (!"payload".equals(entry.getKey())) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
        }
        // The current time as request code gives each notification its own PendingIntent, so
        // FLAG_UPDATE_CURRENT doesn't overwrite an earlier notification's extras unless both fall
        // in the same millisecond.
        PendingIntent tap = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; creating one with an existing id does
        // not duplicate it, so this can run for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // A time-based id keeps each push as a separate notification instead of replacing the last
        // one.
        manager.notify((int) System.currentTimeMillis(), new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }

    /**
     * Returns second whenever first is empty, even when second is empty too.
     */
    private static String firstNonEmpty(String first, String second) {
        return StringUtils.isNotEmpty(first) ? first : second;
    }
}
