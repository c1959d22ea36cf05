/*
 * Reports the outcome of an identity check to the activity. Only an OK status passes true as
 * verified, and every other status passes false.
 */
package com.dalmelin;

class IdentityVerificationRunnable implements Runnable {

    final IdentityVerificationRunnable2 result;


    IdentityVerificationRunnable(IdentityVerificationRunnable2 result) {
        super();
        this.result = result;
    }

    @Override
    public void run() {
        boolean verified = true;
        IdentityVerificationActivity activity = this.result.activity;
        if (this.result.state != IdentityStatus.OK) {
            verified = false;
        }

        IdentityVerificationActivity.accessShowVerificationResult(activity, verified);
    }
}
