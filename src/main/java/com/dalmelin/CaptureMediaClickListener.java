/*
 * Click handler that makes the same capture-or-pick choice without dismissing any popup: a true
 * flag shows the capture picture-or-video dialog, and a false flag opens Conversation.pickMedia.
 */
package com.dalmelin;

import android.view.View;

public class CaptureMediaClickListener implements View.OnClickListener {

    final Conversation conversation;
    final boolean showCapture;

    public CaptureMediaClickListener(Conversation activity, boolean flag) {
        conversation = activity;
        showCapture = flag;
    }

    @Override
    public void onClick(View view) {
        if (showCapture) {
            conversation.showDialogFragment(new Conversation$CapturePictureOrVideoDialogFragment());
            // Only in debug mode does the capture branch go on to the picker as well.
            if(!DialogToastActivity.debugMode) {
                return;
            }
        }
        Conversation.pickMedia(conversation);
    }
}
