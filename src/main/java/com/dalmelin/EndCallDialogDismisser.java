/*
 * Any button press on the end-call confirmation dismisses its fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EndCallDialogDismisser implements DialogInterface.OnClickListener {
    final VoipActivity$EndCallConfirmationDialogFragment fragment;

    EndCallDialogDismisser(VoipActivity$EndCallConfirmationDialogFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int w) {
        // The state-loss variant goes through even after the activity has saved its state, where
        // plain dismiss would throw.
        fragment.dismissAllowingStateLoss();
    }
}
