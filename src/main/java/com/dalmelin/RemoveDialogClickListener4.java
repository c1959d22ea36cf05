package com.dalmelin;

import android.content.DialogInterface;

class RemoveDialogClickListener4 implements DialogInterface.OnClickListener
{
    final DialogHostActivity owner;

    RemoveDialogClickListener4(DialogHostActivity owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DialogHostActivity.getActivity(owner).removeDialog(107);
        owner.startRestoreNow(false);
    }
}
