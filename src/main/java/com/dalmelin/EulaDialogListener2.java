/*
 * Dialog button handler that calls showDialog(5) on the EULA owner whichever button was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaDialogListener2 implements DialogInterface.OnClickListener {
    final EULA eula;

    EulaDialogListener2(EULA eula) {
        this.eula = eula;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.eula.showDialog(5);
    }
}
