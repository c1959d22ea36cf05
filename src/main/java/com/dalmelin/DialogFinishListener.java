/*
 * Dialog button handler that finishes the activity obtained from the MessageStoreRestorer host,
 * whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener
{
    final MessageStoreRestorer dialogHost;
    
    DialogFinishListener(MessageStoreRestorer dialogHost)
    {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MessageStoreRestorer.getActivity(this.dialogHost).finish();
    }    
}
