/*
 * Only onServiceStateChanged is overridden, so only service state events reach the screen. Every
 * other PhoneStateListener callback keeps its empty default.
 */
package com.dalmelin;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

/** Hands the phone's service state changes on to the verification screen that listens to them. */
class VerifyNumberPhoneStateListener extends PhoneStateListener {
    final VerifyNumber verifyNumber;

    VerifyNumberPhoneStateListener(VerifyNumber verifyNumber) {
        this.verifyNumber = verifyNumber;
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        verifyNumber.onServiceStateChanged(serviceState);
    }
}
