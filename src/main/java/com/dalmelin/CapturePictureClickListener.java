/*
 * Maps the choice in the capture dialog to the host Conversation activity: item 0 captures a
 * picture and item 1 a video.
 */
package com.dalmelin;

import android.content.DialogInterface;

class CapturePictureClickListener implements DialogInterface.OnClickListener {
    final Conversation$CapturePictureOrVideoDialogFragment fragment;

    CapturePictureClickListener(Conversation$CapturePictureOrVideoDialogFragment conversation$CapturePictureOrVideoDialogFragment) {
        super();
        this.fragment = conversation$CapturePictureOrVideoDialogFragment;
    }

    @Override
public void onClick(DialogInterface dialog, int which) {
        // The host activity is cast to Conversation. A fragment shown from any other activity
        // would throw ClassCastException here.
        Conversation activity = (Conversation) this.fragment.getActivity();
        switch (which) {
            case 0:
                Conversation.capturePicture(activity);
                if (!DialogToastActivity.debugMode) {
                    return;
                }
            case 1:
                Conversation.captureVideo(activity);
                return;
            default:
                // Any other index leaves the dialog choice without effect.
                return;
        }
    }
}
