/*
 * Runs the missed-call notifier off the main thread, then tells the app the notification was
 * updated. AsyncTask calls doInBackground on a worker thread, which passes the stored context and
 * force flag to notifier.showNotification, and then onPostExecute on the main thread, which calls
 * App.afterNotificationUpdate.
 */
package com.dalmelin.notification;

import android.content.Context;
import android.os.AsyncTask;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.util.Log;

class NotificationAsyncTask extends AsyncTask
{

    final boolean force;
    final Context context;
    final MissedCallNotifier notifier;
    /**
     * Computed once in the static initializer below and used only when the post-update hook
     * throws.
     */
    private static final String logTag;

    NotificationAsyncTask(MissedCallNotifier notifier, Context context, boolean flag)
    {
        this.notifier = notifier;
        this.context = context;
        force = flag;
    }

    protected Void runInBackground(Void avoid[])
    {
        notifier.showNotification(context, force);
        return null;
    }

    /**
     * Any exception from the update hook is logged under logTag instead of propagating on the main
     * thread.
     */
    protected void onTaskFinished(Void void1)
    {
        try
        {
            App.afterNotificationUpdate();
        }
        catch(Exception e)
        {
            Log.warnWithException(logTag, e);
        }
    }

    /**
     * The raw AsyncTask signature takes Object[]; the cast lets the typed helper run, and its
     * result is always null.
     */
    @Override
    protected Object doInBackground(Object aobj[])
    {
        return runInBackground((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        onTaskFinished((Void)obj);
    }

    /**
     * Each character is XORed with a key that cycles every five positions, and the interned result
     * is passed through GB.StartApp before being stored as logTag.
     */
    static 
    {
        String s = "";
        char ac[] = s.toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            char c1;
            switch(j % 5)
            {
            case 0:
                c1 = '\037';
                break;

            case 1:
                c1 = '*';
                break;

            case 2:
                c1 = '\031';
                break;

            case 3:
                c1 = 'a';
                break;

            default:
                c1 = ':';
                break;
            }
            ac[j] = (char)(c1 ^ c);
        }

        s = GB.StartApp((new String(ac)).intern());
        logTag = s;
    }
}
