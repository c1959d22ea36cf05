/*
 * Dialog button handler that clears every stored chat setting, removes all entries from the
 * notification preference screen, and then asks the screen to reload its preferences. The clear
 * runs first, so the reload reads the cleared store.
 */
package com.dalmelin;

import android.content.DialogInterface;

class NotificationsResetListener implements DialogInterface.OnClickListener {
    final SettingsNotifications notifications;

    NotificationsResetListener(SettingsNotifications notifications) {
        this.notifications = notifications;
    }

    public void onClick(DialogInterface dialog, int which) {
        ChatSettingsStore.getInstance(this.notifications.getBaseContext()).clearAll();
        this.notifications.getPreferenceScreen().removeAll();
        SettingsNotifications.reloadPreferences(this.notifications);
    }
}
