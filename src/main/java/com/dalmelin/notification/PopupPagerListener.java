/*
 * Handles drag and scroll callbacks from the popup's gallery. onDragStart adds the current message
 * key and the current chat's jid to the popup's viewed sets. onScrollChanged turns a screen index
 * into a message index. It treats screen 0 and screen size+1 as copies that jump to the far end.
 * The inProgress flag stops a nested call from acting while the screen is being moved.
 */
package com.dalmelin.notification;

import android.view.MotionEvent;

import com.dalmelin.App;
import com.dalmelin.PhotoViewListener;

class PopupPagerListener
    implements PhotoViewListener
{

    /**
     * True only while onScrollChanged is running, so a nested call made during the jump returns
     * without doing anything.
     */
    boolean inProgress;
    final PopupNotification popup;

    PopupPagerListener(PopupNotification notification)
    {
        popup = notification;
    }

    @Override
    public void onDragEnd()
    {
    }

    @Override
    public void onDragStart()
    {
        App.onUserActivity();
        if(PopupNotification.getCurrentMessage(popup) != null)
            PopupNotification.getViewedKeys(popup).add(PopupNotification.getCurrentMessage(popup).key);
        if(PopupNotification.getCurrentChat(popup) != null)
            PopupNotification.getChatJids(popup).add(PopupNotification.getCurrentChat(popup).rawJid);
    }

    @Override
    public void onFlingEnd()
    {
    }

    @Override
    public void onPageChanged(int i)
    {
    }

    @Override
    public void onScrollChanged(int i)
    {
        int bypass = PopupNotification.sBypassFlag;
        if(!inProgress)
        {
            inProgress = true;
            // The first and last screens are wrap-around copies; jump back to the real page.
            pages:
            {
                // With a single message, message 0 is always shown and the other checks are
                // skipped.
                if(PopupNotification.getMessages(popup).size() == 1)
                {
                    popup.showMessage(0);
                    if(bypass == 0)
                        break pages;
                }
                // Screen 0 is the copy of the last message. With 3 messages, the gallery is set to
                // screen 4, snaps to screen 3 and shows message 2.
                if(i == 0)
                {
                    PopupNotification.getGallery(popup).setCurrentScreen(PopupNotification.getMessages(popup).size() + 1);
                    PopupNotification.getGallery(popup).snapToScreen(PopupNotification.getMessages(popup).size());
                    popup.showMessage(PopupNotification.getMessages(popup).size() - 1);
                    if(bypass == 0)
                        break pages;
                }
                // Screen size+1 is the copy of the first message. With 3 messages, screen 4 sets
                // screen 0, snaps to screen 1 and shows message 0. Any other screen i shows
                // message i-1, so screen 2 shows message 1.
                if(i == PopupNotification.getMessages(popup).size() + 1)
                {
                    PopupNotification.getGallery(popup).setCurrentScreen(0);
                    PopupNotification.getGallery(popup).snapToScreen(1);
                    popup.showMessage(0);
                    if(bypass != 0)
                        popup.showMessage(i - 1);
                } else
                {
                    popup.showMessage(i - 1);
                }
            }
            inProgress = false;
        }
    }

    @Override
    public void onTouchEvent(MotionEvent motionevent)
    {
    }
}
