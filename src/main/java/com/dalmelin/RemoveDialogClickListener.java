/*
 * Dialog button handler that removes dialog 4 from the ListChatInfo screen it was built for,
 * whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class RemoveDialogClickListener implements DialogInterface.OnClickListener {
    final ListChatInfo chatInfo;
    
    RemoveDialogClickListener(ListChatInfo page) {
        super();
        this.chatInfo = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chatInfo.removeDialog(4);
    }
}
