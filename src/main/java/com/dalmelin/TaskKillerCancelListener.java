package com.dalmelin;

import android.content.DialogInterface;

/** Leaving the task killer details on the terms screen: back to the warning. */
class TaskKillerCancelListener implements DialogInterface.OnCancelListener {
    final EULA eula;

    TaskKillerCancelListener(EULA eula) {
        this.eula = eula;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.eula.removeDialog(5);
        this.eula.showDialog(6);
    }
}
