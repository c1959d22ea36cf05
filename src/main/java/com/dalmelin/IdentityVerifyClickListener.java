/*
 * Click handler on the identity verification screen that opens the scanner through the activity's
 * static accessor.
 */
package com.dalmelin;

import android.view.View;

class IdentityVerifyClickListener implements View.OnClickListener {
    final IdentityVerificationActivity activity;

    IdentityVerifyClickListener(IdentityVerificationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        IdentityVerificationActivity.accessShowScanner(this.activity);
    }
}
