/*
 * Keeps the popup's reply controls in step with the entry text. After each edit it records user
 * activity and reports the current chat to App, using a different call for empty and non-empty
 * text. It then refreshes emoji spans and enables the send button only for non-blank text. When
 * needed it swaps the voice-note and send buttons with pop animations. Each change also updates
 * the entry's layout direction.
 */
package com.dalmelin.notification;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalmelin.App;
import com.dalmelin.EmojiUtils;
import com.dalmelin.LayoutUtils;
import com.dalmelin.VoiceNoteRecorder;

class ReplyTextWatcher
    implements TextWatcher
{

    final PopupNotification popup;

    ReplyTextWatcher(PopupNotification notification)
    {
        popup = notification;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        int bypass = PopupNotification.sBypassFlag;
        App.onUserActivity();
        String text = editable.toString();
        // This check uses the raw length, so whitespace-only text also shows the send button here.
        // The trimmed check below decides whether it stays enabled and visible.
        if(text.length() > 0)
            PopupNotification.getSendButton(popup).setVisibility(View.VISIBLE);
        // With no current chat neither App call runs. Empty text calls App.requestAvatar, and
        // other text calls App.showMessageNotification with 0.
        if(PopupNotification.getCurrentChat(popup) != null)
            if(text.length() == 0) {
                App.requestAvatar(PopupNotification.getCurrentChat(popup).rawJid);
            } else {
                App.showMessageNotification(PopupNotification.getCurrentChat(popup).rawJid, 0);
                if(bypass != 0)
                    App.requestAvatar(PopupNotification.getCurrentChat(popup).rawJid);
            }
        EmojiUtils.refreshEmojiSpans(editable, popup, PopupNotification.getEntry(popup).getPaint());
        boolean hasText;
        // Trimming makes whitespace-only text count as empty; "  " gives false.
        if(text.trim().length() > 0)
            hasText = true;
        else
            hasText = false;
        PopupNotification.getSendButton(popup).setEnabled(hasText);
        // Voice hidden and no real text: the voice button pops in and the send button pops out.
        // The return skips the opposite check, which could not match at this point.
        if(PopupNotification.getVoiceNoteButton(popup).getVisibility() == View.GONE && !hasText) {
            PopupNotification.getVoiceNoteButton(popup).startAnimation(VoiceNoteRecorder.createPopAnimation(true));
            PopupNotification.getVoiceNoteButton(popup).setVisibility(View.VISIBLE);
            PopupNotification.getSendButton(popup).startAnimation(VoiceNoteRecorder.createPopAnimation(false));
            PopupNotification.getSendButton(popup).setVisibility(View.GONE);
            if(bypass == 0)
                return;
        }
        // Voice shown and real text: the buttons swap the other way. Each swap runs only on a
        // mismatch, so typing more characters does not replay the animation.
        if(PopupNotification.getVoiceNoteButton(popup).getVisibility() == View.VISIBLE && hasText) {
            PopupNotification.getVoiceNoteButton(popup).startAnimation(VoiceNoteRecorder.createPopAnimation(false));
            PopupNotification.getVoiceNoteButton(popup).setVisibility(View.GONE);
            PopupNotification.getSendButton(popup).startAnimation(VoiceNoteRecorder.createPopAnimation(true));
            PopupNotification.getSendButton(popup).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Called on every edit with the new text, so the direction follows the current content.
        LayoutUtils.updateDirection(PopupNotification.getEntry(popup), charsequence);
    }
}
