/*
 * Click handler that calls VerifySms.triggerSubmit with true for its activity, whatever view was
 * clicked.
 */
package com.dalmelin;

import android.view.View;

class VerifySmsClickListener3 implements View.OnClickListener
{
    final VerifySms verifySms;
    
    VerifySmsClickListener3(VerifySms verifySms)
    {
        this.verifySms = verifySms;
    }

    @Override
    public void onClick(View v)
    {
        VerifySms.triggerSubmit(this.verifySms, true);
    }
}
