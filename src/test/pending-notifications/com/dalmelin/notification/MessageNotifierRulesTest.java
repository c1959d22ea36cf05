package com.dalmelin.notification;

import static com.dalmelin.notification.NotificationTestSupport.messageNotification;
import static com.dalmelin.notification.NotificationTestSupport.receive;
import static com.dalmelin.notification.NotificationTestSupport.settle;
import static com.dalmelin.notification.NotificationTestSupport.text;
import static com.dalmelin.notification.NotificationTestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.content.Intent;
import android.support.v4.app.NotificationManagerCompat;

import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.ChatSettingsStore;
import com.dalmelin.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** When the message notification alerts, what it sums up, and when it goes. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotifierRulesTest {
    private static final String ANN = "15550001111@s.example";
    private static final String BEN = "15550002222@s.example";
    private App app;

    @Before
    public void setUp() {
        app = (App) RuntimeEnvironment.getApplication();
        MessageNotifier.resetAlerts();
        NotificationHelper.clearMutes();
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        ChatListManager.createChatEntry(BEN, "Ben", 0L);
    }

    @Test
    public void onlyANewMessageAlertsAndAMutedChatNever() {
        long now = System.currentTimeMillis();
        receive(ANN, "a1", "first", now);
        assertNotNull(messageNotification().tickerText);

        App.applySettingsFull(true, true, true, false);  // a refresh: nothing new
        settle();
        assertNull(messageNotification().tickerText);

        ChatSettingsStore.getInstance(app).setMuteUntil(BEN, now + 3600000L, false);
        receive(BEN, "b1", "quiet", now + 1000L);
        assertNull(messageNotification().tickerText);
    }

    @Test
    public void severalChatsAreSummedUpAndReadChatsDrop() {
        long now = System.currentTimeMillis();
        receive(ANN, "a1", "one", now);
        receive(BEN, "b1", "two", now + 1000L);
        Notification n = messageNotification();
        assertEquals(app.getString(R.string.app_name), title(n));
        assertEquals(2, n.number);

        App.messageStore.updateReadTimestamp(BEN, now + 1000L);
        App.applySettings(false, false);
        settle();
        assertEquals("Ann", title(messageNotification()));
        assertEquals("one", text(messageNotification()));

        App.messageStore.updateReadTimestamp(ANN, now);
        App.applySettings(false, false);
        settle();
        assertNull(messageNotification());
    }

    @Test
    public void aDismissedNotificationStaysAwayUntilANewMessage() {
        long now = System.currentTimeMillis();
        receive(ANN, "a1", "one", now);
        NotificationManagerCompat.from(app).cancel(MessageNotifier.NOTIFICATION_ID);  // swept away
        Intent dismissed = new Intent(app, MessageNotificationDismissedReceiver.class)
                .putExtra(MessageNotificationDismissedReceiver.strings[0], "a1");
        new MessageNotificationDismissedReceiver().onReceive(app, dismissed);
        App.applySettingsFull(true, true, true, false);
        settle();
        assertNull(messageNotification());

        receive(ANN, "a2", "two", now + 1000L);
        assertNotNull(messageNotification());
    }
}
