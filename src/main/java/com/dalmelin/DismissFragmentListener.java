/*
 * Dialog button listener that dismisses the encryption explanation dialog fragment it was built
 * with, whichever button index is clicked.
 */
package com.dalmelin;

import android.content.DialogInterface;

class DismissFragmentListener implements DialogInterface.OnClickListener {
    final ChatInfoActivity$EncryptionExplanationDialogFragment fragment;

    DismissFragmentListener(ChatInfoActivity$EncryptionExplanationDialogFragment encryptionExplanationDialogFragment) {
        this.fragment = encryptionExplanationDialogFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.dismiss();
    }
}
