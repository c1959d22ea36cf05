/*
 * Dialog click handler that, whichever button is pressed, removes dialog 109 from the ChangeNumber
 * activity it was constructed with.
 */
package com.dalmelin;

import android.content.DialogInterface;

class ChangeNumberDialogListener implements DialogInterface.OnClickListener {
    final ChangeNumber changeNumber;

    ChangeNumberDialogListener(ChangeNumber changeNumber) {
        this.changeNumber = changeNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        changeNumber.removeDialog(109);
    }
}
