package com.dalmelin.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Incoming messages as the message handler stores them, and the posted notifications. */
final class NotificationTestSupport {
    private NotificationTestSupport() {
    }

    /** A received text message, stored as the incoming message handler stores a live one. */
    static MediaAttachment receive(String jid, String id, String text, long timestamp) {
        ChatListManager.updateEntry(jid, jid, null);
        MediaAttachment message = new MediaAttachment(new Token(jid, false, id));
        message.setText(text);
        message.timestamp = timestamp;
        App.messageStore.enqueue(message, -1, true, 1);
        settle();
        return message;
    }

    /** Runs what the main thread and the notification thread have queued. */
    static void settle() {
        for (int i = 0; i < 3; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
        }
    }

    static Notification messageNotification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(MessageNotifier.NOTIFICATION_ID);
    }

    static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    static String text(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }
}
