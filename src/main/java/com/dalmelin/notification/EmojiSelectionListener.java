/*
 * Inserts a chosen emoji into the popup's reply entry. It closes the picker popup, replaces the
 * selected text with the emoji and moves the cursor to just after it.
 */
package com.dalmelin.notification;

import com.dalmelin.EmojiSelectionListener2;
import com.dalmelin.EmojiUtils;

class EmojiSelectionListener
    implements EmojiSelectionListener2
{

    final PopupNotification popup;

    EmojiSelectionListener(PopupNotification notification)
    {
        popup = notification;
    }

    @Override
    public void onCancelled()
    {
    }

    @Override
    public void onEmojiSelected(int i)
    {
        PopupNotification.getPopup(popup).dismiss();
        int start = PopupNotification.getEntry(popup).getSelectionStart();
        int end = PopupNotification.getEntry(popup).getSelectionEnd();
        // A selection made backwards can have start past end. Swapping keeps start no greater than
        // end, which StringBuilder.replace requires or it throws.
        if(start > end)
        {
            int swap = end;
            end = start;
            start = swap;
        }
        StringBuilder stringbuilder = new StringBuilder(PopupNotification.getEntry(popup).getText().toString());
        stringbuilder.replace(start, end, EmojiUtils.codePointToString(i));
        PopupNotification.getEntry(popup).setText(stringbuilder);
        // The cursor moves only if start plus the emoji's char count stays within the text. For
        // example, start 4 with a two-char emoji in a 10-char text puts the cursor at 6.
        if(start <= PopupNotification.getEntry(popup).length() - EmojiUtils.getCharCount(i))
            PopupNotification.getEntry(popup).setSelection(start + EmojiUtils.getCharCount(i));
    }
}
