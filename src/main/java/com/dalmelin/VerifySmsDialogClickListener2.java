/*
 * On any dialog button, removes VerifySms's managed dialog 21 and then restarts registration
 * through VerifySms. The button index is ignored.
 */
package com.dalmelin;

import android.content.DialogInterface;

class VerifySmsDialogClickListener2
        implements DialogInterface.OnClickListener
{
    VerifySmsDialogClickListener2(VerifySms paramVerifySms)
    {
        this.sms = paramVerifySms;
    }

    final VerifySms sms;

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.sms.removeDialog(21);
        VerifySms.restartRegistrationFor(this.sms);
    }
}
