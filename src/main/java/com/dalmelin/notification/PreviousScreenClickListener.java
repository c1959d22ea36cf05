package com.dalmelin.notification;

import android.view.View;

/**
 * Click handler that moves the popup back one screen by calling
 * PopupNotification.showPreviousScreenOf on the popup it was created with.
 */
class PreviousScreenClickListener
    implements android.view.View.OnClickListener
{

    final PopupNotification popup;

    PreviousScreenClickListener(PopupNotification notification)
    {
        popup = notification;
    }

    @Override
    public void onClick(View view)
    {
        PopupNotification.showPreviousScreenOf(popup);
    }
}
