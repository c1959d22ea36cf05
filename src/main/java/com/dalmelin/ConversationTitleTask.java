/*
 * Loads a conversation's subject line off the main thread through JidUtils, then applies it only
 * if the conversation still shows the same jid. After applying the title it runs a
 * ConversationEllipsizeRunnable on the main looper, either at once or three seconds after the task
 * was created when delayed is set. cancelPending stops both the task and any pending runnable.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

class ConversationTitleTask extends AsyncTask
{

    private boolean delayed;
    private Handler handler;
    final Conversation conversation;
    private String jid;
    private Runnable timeoutTask;
    /**
     * Taken at construction, so the delay counts from creation: a task built at uptime 10000 runs
     * the runnable at 13000, however long loading took.
     */
    private long startTime;

    public ConversationTitleTask(Conversation conversation, String jid, boolean delayed)
    {
        super();
        this.conversation = conversation;
        this.jid = jid;
        this.delayed = delayed;
        startTime = SystemClock.uptimeMillis();
    }

    static String getJid(ConversationTitleTask task)
    {
        return task.jid;
    }

    protected String computeTitle(Void avoid[])
    {
        return JidUtils.getSubjectLine(jid);
    }

    /**
     * cancel(false) lets a running load finish but keeps onPostExecute from running, so no title
     * is applied; the pending runnable is removed from the handler and both references are
     * dropped.
     */
    protected void cancelPending()
    {
        super.cancel(false);
        if(handler != null)
            handler.removeCallbacks(timeoutTask);
        handler = null;
        timeoutTask = null;
    }

    protected void onTitleLoaded(String s)
    {
        // Skips stale results when the conversation's contact changed while the title was loading.
        if(jid.equals(conversation.contact.jid))
        {
            Conversation.applyTitle(conversation, s);
            handler = new Handler(Looper.getMainLooper());
            timeoutTask = new ConversationEllipsizeRunnable(this);
            if(delayed)
            {
                handler.postAtTime(timeoutTask, startTime + 3000L);
                // In debug mode the runnable is also run immediately after being posted.
                if(!DialogToastActivity.debugMode)
                    return;
            }
            timeoutTask.run();
        }
        
    }

    /**
     * The untyped AsyncTask entry points cast through to the typed helpers above.
     */
    protected Object doInBackground(Object aobj[])
    {
        return computeTitle((Void[])aobj);
    }

    protected void onPostExecute(Object obj)
    {
        onTitleLoaded((String)obj);
    }

}
