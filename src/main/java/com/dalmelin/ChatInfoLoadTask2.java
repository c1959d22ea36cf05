/*
 * AsyncTask that counts a chat's media messages off the UI thread and posts the count to
 * ChatInfoActivity through a MediaInfoUpdater.
 */
package com.dalmelin;

import android.os.AsyncTask;

class ChatInfoLoadTask2 extends AsyncTask {
    final ChatInfoActivity activity;
    String chatId;

    public ChatInfoLoadTask2(ChatInfoActivity chatInfo, String chatId) {
        super();
        activity = chatInfo;
        this.chatId = chatId;
    }

    protected Void computeInBackground(Void[] params) {
        int count = App.messageStore.countMediaMessages(chatId, new FutureCancellationCheck(this));
        // The result reaches the UI thread through runOnUiThread rather than onPostExecute, which
        // is why doInBackground returns null.
        activity.runOnUiThread(new MediaInfoUpdater(this, count));
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return computeInBackground((Void[]) params);
    }
}
