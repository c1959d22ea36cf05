package com.dalmelin.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.gb.atnfas.GB;
import com.dalmelin.R;

/**
 * Tells the user that messages written hours ago still wait to be sent (the alarm service finds them, at most once a
 * day), so that the connection gets looked at; a tap opens the app.
 */
public final class PendingMessageNotifier {
    static final int NOTIFICATION_ID = 5;

    private PendingMessageNotifier() {
    }

    public static void show(Context context) {
        Intent open = new Intent(context, GB.getMainActivityClass());
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.notifybar_error)
                .setColor(context.getResources().getColor(R.color.primary))
                .setContentTitle(context.getString(R.string.pending_messages_title))
                .setContentText(context.getString(R.string.pending_messages_text))
                .setTicker(context.getString(R.string.pending_messages_title))
                .setCategory(NotificationCompat.CATEGORY_ERROR)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, open, PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
