/*
 * On run, queues a RefreshFeedTask on the main thread, passes the owner's rawJid to App's
 * listeners, refreshes every widget, then makes one last App call.
 */
package com.dalmelin;

import com.dalmelin.appwidget.WidgetProvider;

final class AppStartup implements Runnable
{
    final ContactRecord owner;

    AppStartup(ContactRecord contactRecord)
    {
        this.owner = contactRecord;
    }

    @Override
    public void run()
    {
        App.runOnMainThread(new RefreshFeedTask(this));
        App.notifyAteListeners(this.owner.rawJid);
        WidgetProvider.refreshAll(App.getApplication());
        App.runAmazonCheck();
    }
}
