/*
 * Redraws the home-screen widgets. update builds one RemoteViews and pushes it to all the given
 * widget ids. It sums the unread counts over every chat from ChatListManager, keeps the latest
 * message among the chats that have unread ones, and fills sender and text through
 * NotificationHelper.createContent; without unread messages it shows the app name and a no-unread
 * text. refreshAll looks up the ids itself, so code outside the widget framework can redraw, while
 * onUpdate is the framework's way into the same method.
 */
package com.dalmelin.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.ContactRecord;
import com.dalmelin.R;
import com.dalmelin.notification.NotificationHelper;
import com.dalmelin.notification.TextPair;
import com.dalmelin.protocol.MediaAttachment;

/**
 * The home-screen widget: the number of unread messages, the newest of them with its sender, and a tap that opens
 * the app. The notifications refresh it whenever the unread messages change.
 */
public class WidgetProvider extends AppWidgetProvider {

    /** Redraws every widget of the app on the home screen. */
    public static void refreshAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Without a manager or without placed widgets there is nothing to draw.
        if (manager == null) {
            return;
        }
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
        if (ids != null && ids.length > 0) {
            update(context, manager, ids);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        update(context, manager, ids);
    }

    static void update(Context context, AppWidgetManager manager, int[] ids) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget);
        int unread = 0;
        MediaAttachment newest = null;
        // Until both stores are set up, the widget shows zero unread and the fallback texts.
        if (App.messageStore != null && App.contactStore != null) {
            for (Object jid : ChatListManager.getAllIds()) {
                int count = App.messageStore.getUnreadCount((String) jid);
                // Chats with nothing unread add nothing and cannot supply the newest message, even
                // when their last message is later.
                if (count <= 0) {
                    continue;
                }
                unread += count;
                MediaAttachment last = App.messageStore.getLastMessage((String) jid);
                // Only a strictly later message replaces the current one: of two with equal
                // timestamps, the chat found first keeps its place.
                if (last != null && (newest == null || last.timestamp > newest.timestamp)) {
                    newest = last;
                }
            }
        }
        views.setTextViewText(R.id.widget_count, String.valueOf(unread));
        // At zero the count is hidden instead of showing 0.
        views.setViewVisibility(R.id.widget_count, unread > 0 ? View.VISIBLE : View.GONE);
        if (newest != null) {
            // A non-null newest means both stores were set, so contactStore is usable here.
            ContactRecord chat = App.contactStore.getContact(newest.holder.remoteJid);
            TextPair content = NotificationHelper.createContent(context, newest, chat);
            views.setTextViewText(R.id.widget_sender, content.getFirst());
            views.setTextViewText(R.id.widget_text, content.getSecond());
        } else {
            views.setTextViewText(R.id.widget_sender, context.getString(R.string.app_name));
            views.setTextViewText(R.id.widget_text, context.getString(R.string.widget_no_unread));
        }
        Intent open = new Intent(context, GB.getMainActivityClass());
        // NEW_TASK is required to start an activity from outside one; CLEAR_TOP brings an existing
        // main activity forward instead of stacking another.
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each refresh.
        views.setOnClickPendingIntent(R.id.widget_root, PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
        manager.updateAppWidget(ids, views);
    }
}
