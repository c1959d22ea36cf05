package com.dalmelin.notification;

import static com.dalmelin.notification.NotificationTestSupport.receive;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.R;
import com.dalmelin.appwidget.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget follows the unread messages. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {
    @Test
    public void widgetShowsTheUnreadCountAndTheNewestMessage() {
        App app = (App) RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(WidgetProvider.class, R.layout.appwidget);
        ChatListManager.createChatEntry("15550001111@s.example", "Ann", 0L);

        receive("15550001111@s.example", "w1", "See you", System.currentTimeMillis());

        View view = widgets.getViewFor(id);
        assertEquals("1", ((TextView) view.findViewById(R.id.widget_count)).getText().toString());
        assertEquals("Ann", ((TextView) view.findViewById(R.id.widget_sender)).getText().toString());
        assertEquals("See you", ((TextView) view.findViewById(R.id.widget_text)).getText().toString());
    }
}
