/*
 * Cancels the notification posted under this tag with id 1 through NotificationManagerCompat on
 * the application context whenever the runnable is run.
 */
package com.dalmelin.notification;

import android.support.v4.app.NotificationManagerCompat;

import com.dalmelin.App;

class CancelNotificationRunnable
    implements Runnable
{

    final NotificationDispatcher owner;
    final String tag;

    CancelNotificationRunnable(NotificationDispatcher dispatcher, String notificationTag)
    {
        owner = dispatcher;
        tag = notificationTag;
    }

    @Override
    public void run()
    {
        // The id is fixed at 1, so only a notification posted with this tag and that exact id is
        // removed.
        NotificationManagerCompat.from(App.getApplication()).cancel(tag, 1);
    }
}
