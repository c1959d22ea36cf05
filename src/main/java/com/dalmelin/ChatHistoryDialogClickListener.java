/*
 * Handles a dialog button click for SettingsChatHistory. It closes dialog 5, shows the
 * processing/wait message, and then hands the work to a DelayedUiTask on a background executor.
 */
package com.dalmelin;

import android.content.DialogInterface;

import com.lanvedor.util.AsyncExecutors;

class ChatHistoryDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * This is not read in onClick; it stays available to the DelayedUiTask, which receives this
     * listener.
     */
    final boolean flag;
    final SettingsChatHistory activity;

    ChatHistoryDialogClickListener(SettingsChatHistory settingschathistory, boolean flag)
    {
        activity = settingschathistory;
        this.flag = flag;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.removeDialog(5);
        activity.onRangeChanged(R.string.processing, R.string.register_wait_message);
        AsyncExecutors.execute(new DelayedUiTask(this));
    }
}
