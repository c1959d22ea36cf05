package com.dalmelin.notification;

import static com.dalmelin.notification.NotificationTestSupport.messageNotification;
import static com.dalmelin.notification.NotificationTestSupport.receive;
import static com.dalmelin.notification.NotificationTestSupport.settle;
import static com.dalmelin.notification.NotificationTestSupport.text;
import static com.dalmelin.notification.NotificationTestSupport.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.ChatSettingsStore;
import com.dalmelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A message comes in: the notification names its sender and shows its text, the popup shows it, a reply goes out. */
@RunWith(RobolectricTestRunner.class)
public class MessageNotificationTest {
    private static final String ANN = "15550001111@s.example";

    @Test
    public void incomingMessageIsNotifiedAndAnsweredFromThePopup() {
        App app = (App) RuntimeEnvironment.getApplication();
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        ChatSettingsStore.getInstance(app).setNotificationTone(ANN, "2");  // popup: always

        receive(ANN, "m1", "Lunch at one?", System.currentTimeMillis());

        Notification n = messageNotification();
        assertNotNull(n);
        assertEquals("Ann", title(n));
        assertEquals("Lunch at one?", text(n));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PopupNotification.class.getName(), started.getComponent().getClassName());
        ActivityController<PopupNotification> controller = Robolectric.buildActivity(PopupNotification.class, started).setup();
        PopupNotification popup = controller.get();
        assertEquals("Ann", ((TextView) popup.findViewById(R.id.popup_title)).getText().toString());
        assertEquals("Lunch at one?", ((TextView) popup.findViewById(R.id.popup_message_text)).getText().toString());

        ((EditText) popup.findViewById(R.id.entry)).setText("Yes");
        popup.findViewById(R.id.send).performClick();
        settle();
        assertEquals(0, App.messageStore.getUnreadCount(ANN));
        assertTrue(popup.isFinishing());
        assertEquals(null, messageNotification());
    }
}
