/*
 * Handles a dialog button on the chat-history settings screen: it removes dialog 3 and then starts
 * the history-clearing work through SettingsChatHistory.
 */
package com.dalmelin;

import android.content.DialogInterface;
import android.widget.CheckBox;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {
    final CheckBox checkBox;
    final SettingsChatHistory history;

    ClearHistoryClickListener(SettingsChatHistory history, CheckBox checkBox) {
        this.history = history;
        this.checkBox = checkBox;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.history.removeDialog(3);
        // The checkbox state is read only at click time, so it is whatever the user left ticked
        // when confirming.
        SettingsChatHistory.executeWithProgressFor(this.history, this.checkBox.isChecked());
    }
}
