/*
 * Loads group chat details off the main thread and hands each result back to the GroupChatInfo
 * screen. AsyncTask calls doInBackground on a worker thread, which runs the media, total-count and
 * links queries in that order, checks for cancellation before each one and posts the results to
 * the UI thread through Runnables. When the work ends, onPostExecute on the main thread lays out
 * the header, footer and adapter, hides the progress indicator and refreshes the media card.
 */
package com.dalmelin;

import android.os.AsyncTask;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.ArrayList;

class GroupInfoLoadTask extends AsyncTask {
    static private final String tag;
    final GroupChatInfo info;


    static {
        // The static tag is built by XORing each character with a key chosen by position modulo 5,
        // then passing the result through GB.StartApp.
        char[] chars = "".toCharArray();
        for (int pos = 0, length = chars.length; length > pos; ++pos) {
            char ch = chars[pos];
            char key;
            switch (pos % 5) {
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 49;
                    break;
                case 3:
                    key = 33;
                    break;
                case 4:
                    key = 98;
                    break;
                default:
                    key = 8;
            }
            chars[pos] = (char) (ch ^ key);
        }
        tag = (GB.StartApp(new String(chars).intern()));
    }

    GroupInfoLoadTask(GroupChatInfo groupChatInfo)
    {
        info = groupChatInfo;
    }

    private void loadMedia()
    {
        ArrayList list = App.messageStore.getMediaMessages(GroupChatInfo.getGroup(info).jid, 12, new MessageCallback(this));
        // A cancel that arrives during the query drops the list instead of posting it.
        if (!isCancelled()) {
            info.runOnUiThread(new DeferredListDelivery(this, list));
        }

    }

    private void loadTotal() {
        long total = App.messageStore.getMessageCount(GroupChatInfo.getGroup(info).jid);
        info.runOnUiThread(new DelayedSetRunnable(this, total));

    }

    private void loadLinks()
    {
        ArrayList list = App.messageStore.getLinks(GroupChatInfo.getGroupJid(info));
        if (!isCancelled()) {
            info.runOnUiThread(new GroupChatInfoRunnable(this, list));
        }
    }

    public Void runInBackground(Void[] params)
    {
        if (!isCancelled()) {
            loadMedia();
        }
        if (!isCancelled()) {
            loadTotal();
        }
        // Links are skipped entirely when App.isPrimaryBuild() returns true.
        if ((!isCancelled()) && (!App.isPrimaryBuild())) {
            loadLinks();
        }
        return null;
    }


    public void applyResults(Void result)
    {
        GroupChatInfo.getLayout(info).setup(GroupChatInfo.getHeaderView(info), GroupChatInfo.getFooter(info), GroupChatInfo.getFooterSpacer(info), GroupChatInfo.getAdapter(info));
        info.setSupportProgressBarIndeterminateVisibility(false);

        View mediaCard = info.findViewById(R.id.media_card);
        boolean cardVisible = mediaCard.getVisibility() == View.VISIBLE;
        boolean shouldUpdate = false;
        if (cardVisible) shouldUpdate = true;
        if (shouldUpdate) info.updateMediaCard();
        Log.i(tag);
        // runLayoutReady is called only while the screen's lifecycle reports isPlaying; otherwise
        // the layout is set up but that step is skipped.
        if (GroupChatInfo.getLifecycle(info).isPlaying()) GroupChatInfo.runLayoutReady(info, GroupChatInfo.getLayout(info));

    }

    @Override
    public Object doInBackground(Object[] params)
    {
        return runInBackground((Void[])params);
    }

    @Override
    public void onPostExecute(Object result)
    {
        applyResults((Void)result);
    }
}
