/*
 * Button listener that removes dialog 6 from the owning ListChatInfo, whichever button was
 * pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ListChatInfoCancelListener implements DialogInterface.OnClickListener {
    final ListChatInfo info;

    ListChatInfoCancelListener(ListChatInfo info) {
        this.info = info;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.info.removeDialog(6);
    }
}
