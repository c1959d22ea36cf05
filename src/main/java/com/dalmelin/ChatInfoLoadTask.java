/*
 * Loads a list contact's media off the UI thread for ListChatInfo. It fetches up to 12 media
 * messages first, then the media message count, and hands each result to a runnable on the UI
 * thread. When the task finishes uncancelled, it hides the progress spinner and refreshes the
 * media card if it is shown. It also adds a pre-draw listener when the logger is playing.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class ChatInfoLoadTask extends AsyncTask
{

    ChatInfoLoadTask(ListChatInfo listChatInfo)
    {
        this.activity = listChatInfo;
    }

    private void loadMediaCount()
    {
        final long mediaCount = App.messageStore.getMediaMessageCount(ListChatInfo.getListContact(activity).jid);

        activity.runOnUiThread(new DelayedCancelTask(this, mediaCount));
    }

    private void loadMedia()
    {
        // A CancelledTaskChecker built on this task is passed to the query along with the jid and
        // the 12-message limit.
        final ArrayList mediaMessages = App.messageStore.getMediaMessages(
                ListChatInfo.getListContact(activity).jid,
                12,
                new CancelledTaskChecker(this));
        // A cancel during the query drops the result instead of posting it.
        if(!isCancelled()) activity.runOnUiThread(
                new ListUpdateRunnable(this, mediaMessages));
    }

    public Void runInBackground(Void avoid[])
    {
        // Cancellation is rechecked before each step, so a cancel after the media list skips the
        // count query.
        if(!isCancelled()) loadMedia();
        if(!isCancelled()) loadMediaCount();
        return null;
    }

    public void finishLoading(Void void1)
    {
        activity.setSupportProgressBarIndeterminateVisibility(false);
        if(activity.findViewById(R.id.media_card).getVisibility() == View.VISIBLE)
            activity.updateMediaCard();
        if(ListChatInfo.getLogger(activity).isPlaying())
        {
            ListChatInfo.addPreDrawListener(activity, ListChatInfo.getLayout(activity));
        }
        Log.i(logTag);
    }

    @Override
    public Object doInBackground(Object... args)
    {
        return runInBackground((Void[]) args);
    }

    @Override
    public void onPostExecute(Object result)
    {
        finishLoading((Void) result);
    }


    private static final String logTag;
    final ListChatInfo activity;

    static {
        char[] cChar = "".toCharArray();
        for (int i = 0, len = cChar.length; i < len; ++i) {
            cChar[i] ^= i % 5 == 0
                    ? '\037'
                    : i % 5 == 1
                    ? '3'
                    : i % 5 == 2
                    ? '&'
                    : i % 5 == 3 ? '\b' : '\006';
        }
        logTag = GB.StartApp(new String(cChar).intern());
    }
}
