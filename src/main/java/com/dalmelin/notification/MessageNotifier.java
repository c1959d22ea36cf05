package com.dalmelin.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.BackgroundTaskRunner;
import com.dalmelin.ChatListManager;
import com.dalmelin.ChatSettingsStore;
import com.dalmelin.ContactRecord;
import com.dalmelin.Conversation;
import com.dalmelin.ConversationRef;
import com.dalmelin.ProfileConfig;
import com.dalmelin.R;
import com.dalmelin.appwidget.WidgetProvider;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Posts the notification of unread messages (id 1) from the chats' unread messages that {@link NotificationDispatcher}
 * keeps: one chat's messages, or a summary of several chats. A message newer than the last one that alerted sounds,
 * vibrates and lights as its chat's settings say, unless the chat is muted or open on screen; it also starts the
 * popup. Then the launcher badge and the home-screen widget follow the unread count.
 * Made by {@link NotificationDispatcher#scheduleSync} and run on its thread.
 */
public final class MessageNotifier implements Runnable {
    static final int NOTIFICATION_ID = 1;
    private static final long[] SHORT_VIBRATION = {0L, 150L, 100L, 150L};
    private static final long[] LONG_VIBRATION = {0L, 600L, 200L, 600L};

    /** The newest message that alerted (sound, vibration, popup); older ones never alert again. */
    private static long lastAlertedTime;
    private static BackgroundTaskRunner launcherWidget;

    final NotificationDispatcher dispatcher;
    final boolean refresh;
    final boolean sound;
    final boolean popup;
    final boolean wear;

    MessageNotifier(NotificationDispatcher dispatcher, boolean refresh, boolean sound, boolean popup, boolean wear) {
        this.dispatcher = dispatcher;
        this.refresh = refresh;
        this.sound = sound;
        this.popup = popup;
        this.wear = wear;
    }

    /** A message changed state (a receipt came): the notification is brought up to date without alerting. */
    public static void update(Context context) {
        NotificationDispatcher.getInstance().scheduleSync(true, false, false, false);
    }

    /** Whether the tone is a sound the system itself can play for a notification: a media item that resolves. */
    public static boolean hasMediaFor(Uri tone) {
        if (tone == null) {
            return false;
        }
        if ("file".equals(tone.getScheme())) {
            return tone.getPath() != null && new File(tone.getPath()).canRead();
        }
        Cursor cursor = null;
        try {
            cursor = App.getApplication().getContentResolver().query(tone, null, null, null, null);
            return cursor != null && cursor.moveToFirst();
        } catch (Exception e) {
            Log.w("notification/tone " + tone + " " + e);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Forgets which message alerted last (the account was left, the store was reset). */
    static void resetAlerts() {
        lastAlertedTime = 0L;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MessageNotifier)) {
            return false;
        }
        MessageNotifier other = (MessageNotifier) o;
        return refresh == other.refresh && sound == other.sound && popup == other.popup && wear == other.wear;
    }

    @Override
    public int hashCode() {
        return (refresh ? 1 : 0) | (sound ? 2 : 0) | (popup ? 4 : 0) | (wear ? 8 : 0);
    }

    @Override
    public void run() {
        Context context = App.getApplication();
        if (context == null || App.messageStore == null || App.contactStore == null) {
            return;
        }
        ArrayList<String> chats = new ArrayList<>();
        ArrayList<MediaAttachment> messages = new ArrayList<>();
        int unreadTotal = collect(chats, messages);
        updateBadges(context, unreadTotal);
        if (messages.isEmpty()) {
            NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID);
            reloadPopup();
            return;
        }
        Collections.sort(messages, new ProtocolOrderComparator(this));
        MediaAttachment newest = messages.get(messages.size() - 1);
        String newestJid = newest.holder.remoteJid;
        ContactRecord newestChat = App.contactStore.getContact(newestJid);
        boolean isNew = newest.timestamp > lastAlertedTime;
        if (!isNew && newest.holder.id != null && newest.holder.id.equals(dismissedId(context))) {
            // The user swept this notification away and nothing came since: it stays away.
            reloadPopup();
            return;
        }
        boolean alert = sound && isNew && !NotificationHelper.isChatMuted(context, newestJid) && !isOnScreen(newestJid);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(smallIcon());
        builder.setColor(context.getResources().getColor(R.color.primary));
        builder.setWhen(newest.timestamp);
        builder.setShowWhen(true);
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setNumber(unreadTotal);
        builder.setAutoCancel(true);
        builder.setOnlyAlertOnce(!alert);
        builder.setDeleteIntent(PendingIntent.getBroadcast(context, NOTIFICATION_ID,
                new Intent(context, MessageNotificationDismissedReceiver.class)
                        .putExtra(MessageNotificationDismissedReceiver.strings[0], newest.holder.id),
                PendingIntent.FLAG_UPDATE_CURRENT));
        Intent open;
        if (chats.size() == 1) {
            TextPair content = NotificationHelper.createContent(context, newest, newestChat);
            builder.setContentTitle(content.getFirst());
            builder.setContentText(content.getSecond());
            if (messages.size() > 1) {
                NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
                for (MediaAttachment m : messages) {
                    inbox.addLine(NotificationHelper.getMessageText(context, m, newestChat, false, true));
                }
                inbox.setSummaryText(context.getResources().getQuantityString(R.plurals.notification_new_messages, messages.size(), messages.size()));
                builder.setStyle(inbox);
            } else {
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content.getSecond()));
            }
            Uri person = newestChat.getRawContactUri(App.contentResolver);
            if (person != null) {
                builder.addPerson(person.toString());
            }
            if (wear && AndroidWear.isWearSupported() && AndroidWear.isWearConnected()) {
                Bitmap background = newestChat.getScaledAvatar(400, 400);
                builder.extend(AndroidWear.createWearableExtender(context, newestChat, true, newest, background != null, background, true));
            }
            open = Conversation.createIntent(newestChat);
        } else {
            String summary = context.getResources().getQuantityString(R.plurals.notification_new_messages, unreadTotal, unreadTotal)
                    + " " + context.getResources().getQuantityString(R.plurals.notification_from_chats, chats.size(), chats.size());
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setContentText(summary);
            NotificationCompat.InboxStyle inbox = new NotificationCompat.InboxStyle();
            for (int i = messages.size() - 1; i >= 0; i--) {
                MediaAttachment m = messages.get(i);
                inbox.addLine(NotificationHelper.getMessageText(context, m, App.contactStore.getContact(m.holder.remoteJid), true, false));
            }
            inbox.setSummaryText(summary);
            builder.setStyle(inbox);
            open = new Intent(context, GB.getMainActivityClass());
            open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));

        ProfileConfig settings = ChatSettingsStore.getInstance(context).getChatSettings(newestJid);
        if (alert) {
            builder.setTicker(NotificationHelper.getTickerText(context, newest, newestChat));
            applyTone(builder, settings.getEffectiveMode());
            applyVibration(builder, settings.getEffectiveAddress());
            NotificationHelper.muteChat(newestJid);
        }
        applyLight(builder, settings.getEffectiveDisplayName());
        if (isNew) {
            lastAlertedTime = newest.timestamp;
        }
        try {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
        } catch (SecurityException e) {
            Log.w("notification/post " + e);
        }
        if (popup && isNew && !isOnScreen(newestJid)) {
            int mode = popupMode(settings);
            if (mode != 0) {
                new Handler(Looper.getMainLooper()).post(new LaunchPopupRunnable(context, mode));
                return;
            }
        }
        reloadPopup();
    }

    /** The chats with unread messages and their messages (at most seven a chat); returns the unread count of all. */
    private int collect(List<String> chats, List<MediaAttachment> messages) {
        Map cache = NotificationDispatcher.getCache(dispatcher);
        int total = 0;
        for (Object o : ChatListManager.getAllIds()) {
            String jid = (String) o;
            int unread = App.messageStore.getUnreadCount(jid);
            if (unread <= 0) {
                cache.remove(jid);
                continue;
            }
            List list = dispatcher.getNotificationsFor(jid);
            if (list.isEmpty()) {
                continue;
            }
            ArrayList<MediaAttachment> chatMessages = new ArrayList<>();
            for (Object m : list) {
                chatMessages.add((MediaAttachment) m);
            }
            // Only the newest `unread` of them are unread still.
            Collections.sort(chatMessages, new ProtocolOrderComparator(this));
            while (chatMessages.size() > unread) {
                chatMessages.remove(0);
            }
            chats.add(jid);
            messages.addAll(chatMessages);
            total += unread;
        }
        return total;
    }

    private static void updateBadges(Context context, int unread) {
        try {
            PopupPlatform.detect(context).setLevel(unread);
        } catch (Exception e) {
            Log.w("notification/badge " + e);
        }
        if (App.amazonBuild) {
            if (launcherWidget == null) {
                launcherWidget = new BackgroundTaskRunner(context);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    launcherWidget.startTask();
                }
            });
        }
        WidgetProvider.refreshAll(context);
    }

    private static void reloadPopup() {
        if (PopupNotification.sInstance != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PopupNotification instance = PopupNotification.sInstance;
                    if (instance != null) {
                        instance.reloadMessages();
                    }
                }
            });
        }
    }

    private static int smallIcon() {
        int icon = GB.getNIcon();
        return icon != 0 ? icon : R.drawable.notifybar;
    }

    private static String dismissedId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(MessageNotificationDismissedReceiver.strings[1], 0);
        return prefs.getString(MessageNotificationDismissedReceiver.strings[3], null);
    }

    /** The chat is open and in front: its messages show there, so they do not alert. */
    private static boolean isOnScreen(String jid) {
        ConversationRef ref = Conversation.getActiveConversation();
        return ref.isSet() && ref.get().isForeground() && jid.equals(ref.get().chatJid);
    }

    /** The chat's popup setting: 0 none, 1 while the screen is on, 2 always, 3 while it is off or locked. */
    static int popupMode(ProfileConfig settings) {
        try {
            return Integer.parseInt(settings.getEffectiveCountryCode());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void applyTone(NotificationCompat.Builder builder, String tone) {
        if (TextUtils.isEmpty(tone)) {
            return;
        }
        Uri uri = Uri.parse(tone);
        if (Build.VERSION.SDK_INT >= 21 && (Settings.System.DEFAULT_NOTIFICATION_URI.equals(uri) || hasMediaFor(uri))) {
            builder.setSound(uri);
        } else {
            App.playNotificationSound(uri);
        }
    }

    /** The vibration setting: "0" none, "1" the default, "2" short, "3" long. */
    static void applyVibration(NotificationCompat.Builder builder, String vibrate) {
        if ("1".equals(vibrate)) {
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE);
        } else if ("2".equals(vibrate)) {
            builder.setVibrate(SHORT_VIBRATION);
        } else if ("3".equals(vibrate)) {
            builder.setVibrate(LONG_VIBRATION);
        }
    }

    /** The light setting: a colour (name or #rrggbb) the LED blinks in; anything else leaves it off. */
    static void applyLight(NotificationCompat.Builder builder, String light) {
        if (TextUtils.isEmpty(light)) {
            return;
        }
        try {
            builder.setLights(Color.parseColor(light), 1000, 2000);
        } catch (IllegalArgumentException e) {
            // "none" or an unknown value: no light
        }
    }
}
