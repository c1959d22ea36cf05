/*
 * Leaves the popup for the full conversation when clicked: it stops playback, keeps any typed text
 * as a draft for the current chat, opens the chat of the current message, marks chats read and
 * closes the popup.
 */
package com.dalmelin.notification;

import android.view.View;

import com.dalmelin.App;
import com.dalmelin.ChatListManager;
import com.dalmelin.Conversation;

class OpenChatClickListener
    implements View.OnClickListener
{

    final PopupNotification popup;

    OpenChatClickListener(PopupNotification popupnotification)
    {
        popup = popupnotification;
    }

    @Override
    public void onClick(View view)
    {
        App.player.stop();
        String text = PopupNotification.getEntry(popup).getText().toString().trim();
        // Whitespace-only input trims to empty and is not saved; the draft is stored before
        // finish() discards the popup and its entry field.
        if(PopupNotification.getCurrentChat(popup) != null && text.length() > 0)
            Conversation.draftTexts.put(PopupNotification.getCurrentChat(popup).jid, text);
        popup.startActivity(Conversation.createIntent(ChatListManager.getChat(PopupNotification.getCurrentMessage(popup).holder.jid)));
        PopupNotification.markChatsReadOf(popup);
        popup.finish();
    }
}
