package com.dalmelin;

import android.view.View;

/** The code screen's retry button: sends the last typed code again. */
class VerifySmsClickListener6 implements View.OnClickListener {
    final VerifySms verifySms;

    VerifySmsClickListener6(VerifySms verifySms) {
        this.verifySms = verifySms;
    }

    @Override
    public void onClick(View v) {
        VerifySms.retryVerification(this.verifySms);
    }
}
