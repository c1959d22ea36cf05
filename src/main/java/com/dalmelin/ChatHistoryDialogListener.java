/*
 * Handles any button of a settings dialog by removing the dialog with id 3, whatever the button
 * index.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChatHistoryDialogListener implements DialogInterface.OnClickListener {
    final SettingsChatHistory chatHistory;

    ChatHistoryDialogListener(SettingsChatHistory d) {
        chatHistory = d;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        chatHistory.removeDialog(3);
    }
}
