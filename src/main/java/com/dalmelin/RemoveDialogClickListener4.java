/*
 * Dialog click handler for the message store restorer. It removes dialog 107 from the restorer's
 * activity and then starts the restore with false.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RemoveDialogClickListener4 implements DialogInterface.OnClickListener
{
    final MessageStoreRestorer owner;

    RemoveDialogClickListener4(MessageStoreRestorer owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        MessageStoreRestorer.getActivity(owner).removeDialog(107);
        owner.startRestoreNow(false);
    }
}
