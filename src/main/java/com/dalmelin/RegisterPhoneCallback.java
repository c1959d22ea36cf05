/*
 * Turns two second counts into absolute deadlines, each in milliseconds from now, and stores them
 * on RegisterPhone. It then shows dialog 21 if the screen is still active.
 */
package com.dalmelin;

import android.support.annotation.Nullable;

class RegisterPhoneCallback implements StringPairCallback {
    final RegisterPhone phone;

    RegisterPhoneCallback(RegisterPhone registerPhone) {
        this.phone = registerPhone;
    }

    @Override
    public void onResult(@Nullable String smsSeconds, @Nullable String voiceSeconds) {
        // parseLongOrDefault is called with 0 as the default. For example, "30" becomes the
        // current time plus 30000 ms.
        RegisterPhone.setRetryDeadline(this.phone, (VerifyNumber.parseLongOrDefault(smsSeconds, 0) * 1000) + System.currentTimeMillis());
        RegisterPhone.setBlockedUntil(this.phone, (VerifyNumber.parseLongOrDefault(voiceSeconds, 0) * 1000) + System.currentTimeMillis());
        // The dialog is skipped when the screen is paused or finishing; the deadlines are stored
        // either way.
        if (!this.phone.paused2 && !this.phone.isFinishing()) {
            this.phone.showDialog(21);
        }
    }
}
