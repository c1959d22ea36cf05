/*
 * Cancel button handler for the reset-photo confirmation dialog; it dismisses the fragment.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ResetPhotoCancelListener implements DialogInterface.OnClickListener {
    final com.dalmelin.ResetPhoto.ConfirmDialogFragment fragment;

    ResetPhotoCancelListener(com.dalmelin.ResetPhoto.ConfirmDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Allowing state loss avoids the exception that dismiss throws once the host's state has
        // been saved.
        this.fragment.dismissAllowingStateLoss();
    }
}
