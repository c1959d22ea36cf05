/*
 * Exports a contact's conversation through ChatScreen, optionally including archived items, and
 * posts the outcome to the given Handler. On success, the handler receives a ConversationEmailTask
 * holding the exporter and its list. On IOException, it receives a ConversationFailureTask
 * instead.
 */
package com.dalmelin;

import android.app.Activity;
import android.os.Handler;

import java.io.IOException;
import java.util.ArrayList;

final class ListFetchTask implements Runnable
{
    final ContactRecord owner;
    final boolean includeArchived;
    final Handler handler;
    final LifecycleListener callback;
    final Activity activity;

    ListFetchTask(ContactRecord contactRecord, boolean bl, Handler handler, LifecycleListener lifecycleListener, Activity activity)
    {
        this.owner = contactRecord;
        this.includeArchived = bl;
        this.handler = handler;
        this.callback = lifecycleListener;
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            ChatScreen export = new ChatScreen(this.activity, this.callback, this.owner, this.includeArchived);
            ArrayList arrayList = export.export();
            // Results go through the handler, so they run on the handler's thread, not the thread
            // that ran the export.
            this.handler.post((Runnable)new ConversationEmailTask(export, arrayList));
        }
        catch (IOException iOException)
        {
            String string = iOException.getMessage();
            // A fresh ChatScreen with the same arguments is built for the failure task; the
            // message passed may be null if the exception has none.
            this.handler.post((Runnable)new ConversationFailureTask(new ChatScreen(this.activity, this.callback, this.owner, this.includeArchived), string));
        }
    }
}
