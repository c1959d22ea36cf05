/*
 * Handles confirmation on ListChatInfo: it closes dialog 6 and removes the participant currently
 * selected in that activity.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChatInfoDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final ListChatInfo activity;

    ChatInfoDialogClickListener(ListChatInfo listchatinfo)
    {
        activity = listchatinfo;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.removeDialog(6);
        // The selected contact is read when the click happens, not when the dialog was built.
        ListChatInfo.removeParticipant(activity, ListChatInfo.getSelectedContact(activity));
    }
}
