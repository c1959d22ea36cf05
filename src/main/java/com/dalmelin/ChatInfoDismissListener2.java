/*
 * Dialog click handler that, for any button, removes dialog id 2 from the chat info activity's
 * managed dialogs.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChatInfoDismissListener2 implements DialogInterface.OnClickListener
{
    final ListChatInfo chatInfo;
    
    ChatInfoDismissListener2(ListChatInfo listChatInfo) {
        super();
        this.chatInfo = listChatInfo;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.chatInfo.removeDialog(2);
    }
}
