/*
 * Dialog click handler that removes the EULA activity's managed dialog with id 9, whichever button
 * was pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaDialogClickListener2 implements DialogInterface.OnClickListener {
    final EULA eula;

    EulaDialogClickListener2(EULA eula) {
        this.eula = eula;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.eula.removeDialog(9);
    }
}
