/*
 * When the entry area is tapped, records user activity with the app and shows the object from
 * PopupNotification.getPopup anchored to the conversation_entry_holder view.
 */
package com.dalmelin.notification;

import android.view.View;

import com.dalmelin.App;
import com.dalmelin.R;

class PopupEntryClickListener
    implements View.OnClickListener
{

    final PopupNotification popup;

    PopupEntryClickListener(PopupNotification popupnotification)
    {
        popup = popupnotification;
    }

    @Override
    public void onClick(View view)
    {
        App.onUserInteraction();
        PopupNotification.getPopup(popup).show(popup.findViewById(R.id.conversation_entry_holder));
    }
}
