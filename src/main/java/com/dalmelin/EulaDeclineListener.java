/*
 * Decline-button handler for the EULA dialog: it removes dialog 8, then resets the EULA's
 * agreement state to AGREE_NONE.
 */
package com.dalmelin;

import android.content.DialogInterface;

class EulaDeclineListener implements DialogInterface.OnClickListener {
    final EULA eula;

    EulaDeclineListener(EULA eula) {
        this.eula = eula;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        eula.removeDialog(8);
        EULA.setAgreeState(eula, AgreementState.AGREE_NONE);
    }
}
