/*
 * Click handler for the attach popup. It dismisses the popup first, then opens the capture
 * picture-or-video dialog when showCapture is true, or launches the media picker through
 * Conversation.pickMedia when it is false.
 */
package com.dalmelin;

import android.view.View;

class CaptureDialogClickListener implements View.OnClickListener {
    final Conversation conversation;
    final boolean showCapture;

    CaptureDialogClickListener(Conversation activity, boolean flag) {
        conversation = activity;
        showCapture = flag;
    }

    @Override
    public void onClick(View view) {
        Conversation.getAttachPopup(conversation).dismiss();
        if (showCapture) {
            conversation.showDialogFragment(new Conversation$CapturePictureOrVideoDialogFragment());
            // Outside debug mode the capture branch ends here; in debug mode it also falls through
            // to the picker.
            if(!DialogToastActivity.debugMode) {
                return;
            }
        }
        Conversation.pickMedia(conversation);
    }
}
