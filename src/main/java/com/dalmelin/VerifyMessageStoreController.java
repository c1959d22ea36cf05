/*
 * Connects MessageStoreRestorer's hooks to the verify activity. The restore start, each progress
 * value and the finished flag are forwarded unchanged to onDelegateStart, onDelegateCode and
 * onDelegateChanged.
 */
package com.dalmelin;

import android.app.Activity;

class VerifyMessageStoreController extends MessageStoreRestorer {
    final VerifyMessageStoreActivity storeActivity;

    VerifyMessageStoreController(VerifyMessageStoreActivity verifyMessageStoreActivity, Activity activity2) {
        // The plain Activity goes to the restorer base, while the typed activity receives the
        // callbacks.
        super(activity2);
        this.storeActivity = verifyMessageStoreActivity;
    }

    @Override
    protected void startRestore() {
        this.storeActivity.onDelegateStart();
    }

    @Override
    protected void onRestoreProgress(int i) {
        this.storeActivity.onDelegateCode(i);
    }

    @Override
    protected void onRestoreFinished(boolean z) {
        this.storeActivity.onDelegateChanged(z);
    }
}
