/*
 * On a dialog button click, removes managed dialog 1 from the EULA activity, whichever button was
 * pressed.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaDismissListener implements DialogInterface.OnClickListener {
    final EULA eula;

    EulaDismissListener(EULA eula) {
        this.eula = eula;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.eula.removeDialog(1);
    }
}
