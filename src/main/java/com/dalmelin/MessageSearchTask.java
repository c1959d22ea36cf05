/*
 * Searches a conversation's messages for a pattern in the background while a progress dialog is
 * up. The constructor shows the dialog and logs one content-search event. The background step asks
 * the message store for matches, passing 100 and the conversation's search context, and positions
 * the result's cursor. On completion the dialog is dismissed and, unless the task was cancelled,
 * either the list takes the new cursor and scrolls to the hit or a not-found toast appears.
 */
package com.dalmelin;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.fieldstats.FieldStatsLogger;
import com.lanvedor.fieldstats.StatKey;

class MessageSearchTask extends AsyncTask {
    private boolean backwards;
    private MediaAttachment chat_jid;
    final Conversation conversation;
    private String pattern;
    private ProgressDialog progress;

    public MessageSearchTask(Conversation conversation, String pattern, boolean backwards, MediaAttachment chat_jid) {
        super();
        this.conversation = conversation;
        this.pattern = pattern;
        this.backwards = backwards;
        this.chat_jid = chat_jid;
        this.progress = ProgressDialog.show(conversation, "", conversation.getString(R.string.searching), true, false);
        // The dialog is opened non-cancelable and then made cancelable. Dismissing it this way
        // attaches no listener, so on its own it does not cancel the task.
        this.progress.setCancelable(true);
        FieldStatsLogger.logEventInt(App.getApplication(), StatKey.CONTENT_SEARCH_C, Integer.valueOf(1));
    }

    public SearchResult searchInBackground(Void[] parameter) {
        long start = SystemClock.elapsedRealtime();
        SearchResult res = App.messageStore.searchMessages(this.conversation.contact.rawJid, this.chat_jid, this.backwards, this.pattern, 100, Conversation.getSearchContext(this.conversation));
        if (res != null && res.cursor != null) {
            // The target row is count minus position minus 50, floored at 0. For example, 500 rows
            // with the hit at 120 gives 330, and 100 rows with the hit at 80 gives 0 instead of
            // -30.
            res.cursor.moveToPosition(Math.max(0, res.cursor.getCount() - res.position - 50));
        }
        DialogToastActivity.ensureMinimumDuration(start, 300L);
        return res;
    }

    public void showResult(SearchResult res) {
        this.progress.dismiss();
        if (!isCancelled()) {
            if (res != null) {
                if (res.cursor != null) {
                    Conversation.getSearchContext(this.conversation).clear();
                    this.conversation.listAdapter.changeCursor(res.cursor);
                }
                // Transcript mode 0 stops the list from auto-scrolling to the bottom. The hit is
                // then placed past the header rows, offset from the top by the action bar height
                // dimension.
                this.conversation.listView.setTranscriptMode(0);
                this.conversation.listView.setSelectionFromTop(res.position + this.conversation.listView.getHeaderViewsCount(), this.conversation.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
                // Only a non-null result clears the conversation's search task reference; a null
                // result falls through to the not-found toast.
                Conversation.setSearchTask(this.conversation, null);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            }
            Toast.makeText(this.conversation.getApplicationContext(), this.conversation.getString(R.string.not_found), 0).show();
        }
    }

    @Override
    public Object doInBackground(Object[] parameter) {
        return this.searchInBackground((Void[]) parameter);
    }

    @Override
    public void onPostExecute(Object res) {
        this.showResult((SearchResult) res);
    }
}
