/*
 * Seeds one chat and one unread incoming message into the app's stores. It then has Robolectric's
 * AppWidgetManager shadow create a WidgetProvider widget and reads the views it renders. The chat
 * entry is created before the message is stored, and the main looper is drained before the widget
 * is made, so the count and newest message are in place when the provider reads them.
 */
package com.dalmelin.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.R;
import com.dalmelin.appwidget.WidgetProvider;
import com.dalmelin.protocol.MediaAttachment;
import com.dalmelin.protocol.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home-screen widget, as the launcher puts it up, shows the unread count and the newest message. (The refresh
 * that the message notifier gives it on each new message is not reached: the notifier reads each chat's settings from
 * ChatSettingsStore, whose database name is a hidden string.)
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    @Test
    public void widgetShowsTheUnreadCountAndTheNewestMessage() {
        App app = (App) RuntimeEnvironment.getApplication();
        String ann = "15550001111@s.example";
        // Creates the chat under its display name, which the widget's sender line is expected to
        // show.
        ChatListManager.createChatEntry(ann, "Ann", 0L);
        ChatListManager.updateEntry(ann, ann, null);
        MediaAttachment message = new MediaAttachment(new Token(ann, false, "w1"));
        message.setText("See you");
        // Stamped with the current time, so this is the newest message when the widget looks for
        // one.
        message.timestamp = System.currentTimeMillis();
        App.messageStore.enqueue(message, -1, true, 1);  // as the incoming message handler stores a live one
        // Runs any tasks waiting on the main looper, so nothing posted while storing the message
        // is still pending when the widget is created.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget runs the provider's update for a new widget using R.layout.appwidget, as a
        // launcher adding it would.
        int id = widgets.createWidget(WidgetProvider.class, R.layout.appwidget);

        View view = widgets.getViewFor(id);
        // One stored unread message gives a count of 1.
        assertEquals("1", ((TextView) view.findViewById(R.id.widget_count)).getText().toString());
        assertEquals("Ann", ((TextView) view.findViewById(R.id.widget_sender)).getText().toString());
        assertEquals("See you", ((TextView) view.findViewById(R.id.widget_text)).getText().toString());
    }
}
