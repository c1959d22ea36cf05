/*
 * Stores the item index chosen in a choice dialog into a one-element array shared with the code
 * that built the listener.
 */
package com.dalmelin;

import android.content.DialogInterface;

class MuteChoiceListener implements DialogInterface.OnClickListener {
    final MuteDialogFragment fragment;
    final int[] choice;

    MuteChoiceListener(MuteDialogFragment muteDialogFragment, int[] iArr) {
        this.fragment = muteDialogFragment;
        this.choice = iArr;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Each click overwrites choice[0], so the holder of the array reads the last item picked.
        this.choice[0] = i;
    }
}
