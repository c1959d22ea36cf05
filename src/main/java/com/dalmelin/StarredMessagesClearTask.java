/*
 * Clears the starred messages for the activity's jid off the main thread. Back on the main thread
 * it resets the activity, restarts loader 0 and refreshes the empty view.
 */
package com.dalmelin;

import android.os.AsyncTask;

class StarredMessagesClearTask
        extends AsyncTask<Void, Void, Void> {
    final long chatId;
    final StarredMessagesActivity activity;

    StarredMessagesClearTask(StarredMessagesActivity activity, long chatId) {
        super();
        this.activity = activity;
        this.chatId = chatId;
    }

    @Override
    protected Void doInBackground(Void[] params) {
        // Runs on the background thread, so the store call does not block the UI.
        App.messageStore.clearStarredMessages(StarredMessagesActivity.getJid(activity), true);
        // Called after the clear with chatId and 300 milliseconds as its arguments.
        DialogToastActivity.ensureMinimumDuration(chatId, 300L);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onStarredCleared(result);
    }

    protected void onStarredCleared(Void result) {
        activity.onReset();
        // Restarting loader 0, with the activity as callbacks, reloads the list now that the stars
        // are gone.
        activity.getSupportLoaderManager().restartLoader(0, null, activity);
        StarredMessagesActivity.refreshEmptyView(activity);
    }
}
