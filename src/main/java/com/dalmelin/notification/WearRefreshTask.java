/*
 * Runnable holding a contact: when run, it calls App.updateNotification for that contact and then
 * App.applySettingsFull, in that order, with fixed boolean arguments.
 */
package com.dalmelin.notification;

import com.dalmelin.App;
import com.dalmelin.ContactRecord;

class WearRefreshTask
    implements Runnable
{

    final AndroidWear wear;
    final ContactRecord contact;

    WearRefreshTask(AndroidWear androidWear, ContactRecord record)
    {
        wear = androidWear;
        contact = record;
    }

    @Override
    public void run()
    {
        App.updateNotification(contact, false, true);
        App.applySettingsFull(false, true, true, true);
    }
}
