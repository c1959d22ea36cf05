/*
 * When the dialog is cancelled, removes managed dialog 5 from the EULA activity and shows dialog 6
 * in its place.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaCancelListener2 implements android.content.DialogInterface.OnCancelListener {
    final EULA eula;
    EulaCancelListener2(EULA _eula) {
        eula = _eula;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        eula.removeDialog(5);
        eula.showDialog(6);
    }
};
