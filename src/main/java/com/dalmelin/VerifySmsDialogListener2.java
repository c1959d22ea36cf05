/*
 * Dialog button handler that, whichever button was pressed, removes the dialog with the stored id
 * from VerifySms and then restarts registration through restartRegistrationFor.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDialogListener2 implements DialogInterface.OnClickListener
{
    final VerifySms verifySms;
    final int dialogId;
    
    VerifySmsDialogListener2(VerifySms verifySms, int dialogId)
    {
        this.verifySms = verifySms;
        this.dialogId = dialogId;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The dialog is removed first, so it is gone before the restart runs.
        this.verifySms.removeDialog(this.dialogId);                                                            
        VerifySms.restartRegistrationFor(this.verifySms);
    }
}
