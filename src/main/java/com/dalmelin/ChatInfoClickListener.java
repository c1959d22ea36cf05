/*
 * Click listener that, whenever the view is tapped, passes its stored ListChatInfo to
 * ListChatInfo.openAddParticipant.
 */
package com.dalmelin;

import android.view.View;

class ChatInfoClickListener implements View.OnClickListener
{
    final ListChatInfo chatInfo;
    
    ChatInfoClickListener(final ListChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }
    
    @Override
    public void onClick(final View view) {
        ListChatInfo.openAddParticipant(this.chatInfo);
    }
}
