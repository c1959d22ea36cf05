/*
 * Reacts to edits in the conversation's message entry. After each change it enables the send
 * button for non-blank text and swaps the voice-note and camera buttons against the send button
 * with animations. It also tracks the first URL in the text to show, fetch or clear a link
 * preview. Then it refreshes emoji spans. On each keystroke onTextChanged updates the entry's text
 * direction.
 */
package com.dalmelin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gb.atnfas.GB;
import com.lanvedor.util.LinkUtils;

/**
 * Updates the send, voice note and camera buttons and the link preview as the message text changes.
 */
class ConversationTextWatcher implements TextWatcher {

    final Conversation conversation;

    ConversationTextWatcher(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        final boolean debugMode = DialogToastActivity.debugMode;
        String entered = editable.toString();
        // Whether the text counts as sendable is decided by Conversation.isBlankMessage, not by
        // plain emptiness.
        boolean send = !Conversation.isBlankMessage(entered);
        Conversation.getSendButton(conversation).setEnabled(send);
        toggleButtons:
        {
            // Blank text while the voice-note button is hidden: pop animations run and the buttons
            // are handed to GB.hidevoice and GB.hidecam. Outside debug mode the labelled break
            // then skips the opposite check.
            if (Conversation.getVoiceNoteButton(conversation).getVisibility() == View.GONE && !send) {
                Conversation.getVoiceNoteButton(conversation).startAnimation(VoiceNoteRecorder.createPopAnimation(true));
                GB.hidevoice(Conversation.getVoiceNoteButton(conversation),Conversation.getSendButton(conversation));
                Conversation.getCameraButton(conversation).startAnimation(Conversation.createCameraButtonAnimation(true));
                GB.hidecam(Conversation.getCameraButton(conversation));
                Conversation.getSendButton(conversation).startAnimation(VoiceNoteRecorder.createPopAnimation(false));
                if (!debugMode)
                    break toggleButtons;
            }
            // Non-blank text while the voice-note button shows: voice-note and camera are animated
            // out and set GONE, and send is animated in and made VISIBLE.
            if (Conversation.getVoiceNoteButton(conversation).getVisibility() == View.VISIBLE && send) {
                Conversation.getVoiceNoteButton(conversation).startAnimation(VoiceNoteRecorder.createPopAnimation(false));
                Conversation.getVoiceNoteButton(conversation).setVisibility(View.GONE);
                Conversation.getCameraButton(conversation).startAnimation(Conversation.createCameraButtonAnimation(false));
                Conversation.getCameraButton(conversation).setVisibility(View.GONE);
                Conversation.getSendButton(conversation).startAnimation(VoiceNoteRecorder.createPopAnimation(true));
                Conversation.getSendButton(conversation).setVisibility(View.VISIBLE);
            }
        }
        String s = LinkUtils.extractUrl(entered);
        // The previous URL is read before setLastUrl overwrites it, because the comparison below
        // needs the old value.
        String prevSearchUrl = Conversation.getLastUrl(conversation);
        Conversation.setLastUrl(conversation, s);
        // Text without a URL, or with the URL the user dismissed, clears the preview.
        if (s == null || s.equals(Conversation.getDismissedUrl(conversation))) {
            conversation.setLinkPreview((LinkPreviewFetcher) null);
        } else {
            // A URL other than the dismissed one clears the dismissal, so it no longer suppresses
            // later previews.
            Conversation.setDismissedUrl(conversation, null);
            // Lookup happens only when the URL differs from the last one, so typing after an
            // unchanged link does not reload it. TextUtils.equals also accepts a null previous
            // URL.
            if (!TextUtils.equals(prevSearchUrl, s)) {
                conversation.setLinkPreview(CachedResourceLoader.getCached(s));
                if (Conversation.getLinkPreview(conversation) == null) {
                    // On a cache miss the load runs through CachedResourceLoader with a
                    // MessageForwarder wrapping this watcher as the callback.
                    CachedResourceLoader.load(s, new MessageForwarder(this));
                    if ( debugMode )
                    	conversation.setLinkPreview((LinkPreviewFetcher) null);
                }
            }
        }
        // The entry's own Paint is passed so emoji spans are sized to the field's text.
        EmojiUtils.refreshEmojiSpans(editable, conversation, Conversation.getEntry(conversation).getPaint());
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        LayoutUtils.updateDirection(Conversation.getEntry(conversation), sequence);
    }

}
