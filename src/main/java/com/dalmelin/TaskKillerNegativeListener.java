/*
 * Removes dialog 6 of the terms screen instead of only dismissing it, so the dialog is built
 * afresh if shown again. It then sets the agree state back to AGREE_NONE.
 */
package com.dalmelin;

import android.content.DialogInterface;

/** "OK" on the terms screen's warning that a task killer runs: closes the warning. */
class TaskKillerNegativeListener implements DialogInterface.OnClickListener {
    final EULA eula;

    TaskKillerNegativeListener(EULA eula) {
        this.eula = eula;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.eula.removeDialog(6);
        EULA.setAgreeState(this.eula, AgreementState.AGREE_NONE);
    }
}
