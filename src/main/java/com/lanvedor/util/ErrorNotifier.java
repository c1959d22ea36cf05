/*
 * Builds and posts error notifications whose text comes from string resources. The disk-full and
 * low-space variants put the free space reported by App.getAvailableDataBytes into the text,
 * formatted by Formatter. Every path ends in showErrorNotificationWithId. showErrorNotification
 * always posts under id 2, so a newer error replaces an older one that has the same id. Tapping
 * the notification opens Main.
 */
package com.lanvedor.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.format.Formatter;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.Main;
import com.dalmelin.R;

public class ErrorNotifier {
    /**
     * In order: the log prefix for low space, the log line written on each post, and the
     * notification category.
     */
    private static final String[] logMessages;

    static {
        String[] strings = new String[3];
        String lowSpaceLogPrefix = GB.StartApp("");
        strings[0] = lowSpaceLogPrefix;
        String notifyLogMessage = GB.StartApp("");
        strings[1] = notifyLogMessage;
        String category = GB.StartApp("");
        strings[2] = category;
        logMessages = strings;
    }

    public static void showDiskFullNotification(Context context) {
        String size = Formatter.formatFileSize(context, App.getAvailableDataBytes());
        Object[] formatArgs = new Object[1];
        formatArgs[0] = size;
        showErrorNotification(context, context.getString(R.string.error_report_db_or_disk_is_full, formatArgs));
    }

    /**
     * For example, with 5 MB free the text is the message, a space, then the low-space cause; with
     * 50 MB free it is the message alone.
     */
    public static void showLowDiskSpaceNotification(Context context, int messageId) {
        long available = App.getAvailableDataBytes();
        String size = null;
        // below 10 MB the low disk space is named as a possible cause
        if (available < 10485760L) {
            size = Formatter.formatFileSize(context, available);
            Log.i(logMessages[0] + size);
        }
        // Only set when the free space is under the threshold.
        if (size != null) {
            showErrorNotification(context, context.getString(messageId) + " " + context.getString(R.string.error_possible_cause_is_low_disk_space, size));
            if (Log.forceConsole == 0) return;
        }
        showErrorNotification(context, context.getString(messageId));
    }

    public static void showErrorNotification(Context context, String message) {
        showErrorNotificationWithId(context, message, 2);
    }

    public static void showErrorNotificationWithId(Context context, String message, int notificationId) {
        Log.i(logMessages[1]);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setCategory(logMessages[2]);
        // 1 is NotificationCompat.PRIORITY_HIGH.
        builder.setPriority(1);
        String headline = context.getString(R.string.error_notification_headline);
        String title = context.getString(R.string.error_notification_title);
        builder.setSmallIcon(R.drawable.notifybar_error);
        builder.setTicker(headline);
        builder.setContentTitle(title);
        builder.setContentText(message);
        if (Build.VERSION.SDK_INT >= 21) {
            // The lock-screen public version is a copy of this notification, built before the
            // content intent is added.
            builder.setPublicVersion(builder.build());
        }
        // As PendingIntent flags, 268435456 is FLAG_CANCEL_CURRENT, so a matching pending intent
        // that already exists is replaced.
        builder.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, Main.class), 268435456));
        // getNotification builds the notification, the same as build().
        Notification notification = builder.getNotification();
        NotificationManagerCompat.from(context).notify(notificationId, notification);
    }

    // the name the links gallery uses
    public static void showError(Context context, int messageId) {
        // Same result as showErrorNotification with the resolved string.
        showErrorNotification(context, context.getString(messageId));
    }
}
