/*
 * Shows a progress dialog, then deletes every chat off the main thread and removes the dialog back
 * on the UI thread.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.AsyncExecutors;

/** Deletes every chat (its messages and its place in the chat list) once the user has confirmed. */
class DeleteAllChatsClickListener implements DialogInterface.OnClickListener {
    final SettingsChatHistory history;

    DeleteAllChatsClickListener(SettingsChatHistory history) {
        this.history = history;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.history.onRangeChanged(R.string.processing, R.string.register_wait_message);
        AsyncExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // Messages go first, then the chat entry, for every id the chat list returns.
                for (Object jid : ChatListManager.getAllIds()) {
                    App.messageStore.deleteAllMessages((String) jid);
                    App.deleteChat((String) jid, false);
                }
                // onReset removes the progress dialog, so it must run on the UI thread, not on the
                // executor.
                history.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        history.onReset();
                    }
                });
            }
        });
    }
}
