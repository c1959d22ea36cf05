/*
 * Reacts to an identity verification status on the verification screen. The status ordinal is
 * mapped through VerificationResultMap.ordinalMap to a case number. Cases 1 and 2 show a
 * wrong-contact or wrong-you error that names the contact and turn auto-capture off. Cases 3 and 4
 * hide the scanner and then run IdentityVerificationRunnable, and any other value does nothing.
 */
package com.dalmelin;

import android.view.View;

class IdentityVerificationRunnable2 implements Runnable {
  final IdentityStatus          state;

  final IdentityVerificationActivity activity;

  IdentityVerificationRunnable2(IdentityVerificationActivity identityVerificationActivity, IdentityStatus identityStatus) {
    this.activity = identityVerificationActivity;
    this.state = identityStatus;
  }

  @Override
  public void run() {
    boolean bl = DialogToastActivity.debugMode;
    switch (VerificationResultMap.ordinalMap[this.state.ordinal()]) {
      case 1: 
        IdentityVerificationActivity.getErrorIndicator(this.activity).setText(this.activity.getString(R.string.verify_identity_result_wrong_contact, IdentityVerificationActivity.getContact(this.activity).getDisplayName()));
        IdentityVerificationActivity.getErrorIndicator(this.activity).setVisibility(View.VISIBLE);
        IdentityVerificationActivity.setAutoCapture(this.activity, false);
        // With debugMode off, both error cases return here, so only cases 3 and 4 reach the
        // scanner-hiding call below.
        if (!bl) {
          return;
        }
        break;
      case 2: 
        IdentityVerificationActivity.getErrorIndicator(this.activity).setText(this.activity.getString(R.string.verify_identity_result_wrong_you, IdentityVerificationActivity.getContact(this.activity).getDisplayName()));
        IdentityVerificationActivity.getErrorIndicator(this.activity).setVisibility(View.VISIBLE);
        IdentityVerificationActivity.setAutoCapture(this.activity, false);
        if (!bl) {
          return;
        }
        break;
      case 3: 
      case 4: 
        break;
    default: 
    return;
    }
    IdentityVerificationActivity.accessHideScannerThen(this.activity, new IdentityVerificationRunnable(this));
  }
}
