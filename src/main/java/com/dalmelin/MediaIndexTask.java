/*
 * Background loader for MediaView. doInBackground fetches the chat's media messages, passing a
 * CancellableChecker built from this task, and finds the current message's position. onPostExecute
 * hands the list and that position to the view, refreshes the pager, jumps to the item and sets an
 * "x of y" title. The entries field carries the list from the worker thread to the UI thread.
 */
package com.dalmelin;

import android.os.AsyncTask;

import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;

public class MediaIndexTask extends AsyncTask
{

    /**
     * Written in loadEntries on the worker thread and read in applyResult on the UI thread;
     * AsyncTask runs onPostExecute after doInBackground finishes.
     */
    private ArrayList entries;
    final MediaView view;

    public MediaIndexTask(MediaView mediaview)
    {
        super();
        view = mediaview;
    }

    protected Integer loadEntries(Void avoid[])
    {
        boolean flag = DialogToastActivity.debugMode;
        // Stays 0 when no entry matches the current key.
        Integer integer = Integer.valueOf(0);
        CancellableChecker cancellablechecker = new CancellableChecker(this);
        entries = App.messageStore.getMediaMessages(MediaView.getChatJid(view), cancellablechecker);
        int i = 0;
        while(i < entries.size())
        {
            // Entries are matched by holder equality; with 5 entries and a match at i = 1 the
            // index is 5 - 1 - 1 = 3.
            if(((MediaAttachment)entries.get(i)).holder.equals(MediaView.getCurrentKey(view)))
            {
                // Position counted from the end of the list.
                integer = Integer.valueOf(entries.size() - i - 1);
                // With debugMode off the first match is returned at once.
                if(!flag)
                    return integer;
            }
            i++;
            if(flag)
                break;
        }
        return integer;
    }

    public void cancelLoad()
    {
        // Passing true allows a running worker thread to be interrupted.
        cancel(true);
    }

    protected void applyResult(Integer integer)
    {
        // The list and index are stored even when the list is empty; only the pager and title wait
        // for a non-empty list.
        MediaView.setMessages(view, entries);
        MediaView.setCurrentIndex(view, integer.intValue());
        if(MediaView.getMessages(view).size() > 0)
        {
            MediaView.getPagerAdapter(view).notifyDataSetChanged();
            MediaView.getViewPager(view).setCurrentItem(MediaView.getCurrentIndex(view), false);
            view.getSupportActionBar().setDisplayShowTitleEnabled(true);
            // The title is 1-based: stored index 3 of 5 messages reads as 4 of 5.
            view.getSupportActionBar().setTitle(view.getString(R.string.media_view_x_of_y, new Object[] {
                Integer.valueOf(1 + MediaView.getCurrentIndex(view)), Integer.valueOf(MediaView.getMessages(view).size())
            }));
            view.invalidateOptionsMenu();
        }
        // The progress indicator is turned off whether or not any messages were found.
        view.setSupportProgressBarIndeterminateVisibility(false);
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // The untyped AsyncTask hooks cast to the typed helpers.
        return loadEntries((Void[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        applyResult((Integer)obj);
    }
}
