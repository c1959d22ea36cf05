/*
 * Background task for the chat-history settings screen. doInBackground runs App.runHistoryTask
 * with the enabled flag and then waits out a minimum duration measured from startTime.
 * onPostExecute then reapplies settings through App.applySettings(false, false) and calls the
 * screen's onReset on the UI thread.
 */
package com.dalmelin;

import android.os.AsyncTask;

class ChatHistoryTask extends AsyncTask<Object, Object, Object> {
    final SettingsChatHistory history;
    final boolean enabled;
    final long startTime;

    ChatHistoryTask(SettingsChatHistory settingsActivity, boolean flag, long start) {
        super();
        history = settingsActivity;
        enabled = flag;
        startTime = start;
    }

    protected Object doWork(Object[] params) {
        App.runHistoryTask(history, enabled);
        // This runs after the history work, so the minimum-duration wait counts the work's own
        // time from startTime rather than adding to it.
        SettingsChatHistory.waitMinimumDuration(startTime, 300L);
        return null;
    }

    protected void onFinished(Object obj) {
        App.applySettings(false, false);
        history.onReset();
    }

    @Override
    protected Object doInBackground(Object... args) {
        return doWork(args);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFinished(result);
    }
}
