package com.dalmelin;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnClickListener
{
    final DialogHostActivity dialogHost;
    
    DialogFinishListener(DialogHostActivity dialogHost)
    {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        DialogHostActivity.getActivity(this.dialogHost).finish();
    }    
}
