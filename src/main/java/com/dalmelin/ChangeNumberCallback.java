/*
 * Compares a received string with the current user's jabber_id and sends message 1 to the
 * ChangeNumber handler on a match, 2 otherwise.
 */
package com.dalmelin;

import com.dalmelin.protocol.ValueCallback;

class ChangeNumberCallback implements ValueCallback {
    final ChangeNumber changeNumber;

    ChangeNumberCallback(ChangeNumber changeNumber) {
        this.changeNumber = changeNumber;
    }

    public void onValue(String str) {
        // App.me must be non-null here; a null str only compares unequal.
        if(App.me.jabber_id.equals(str)){
            ChangeNumber.getHandler(this.changeNumber).sendEmptyMessage(1);
            if(!DialogToastActivity.debugMode)
                return;
        }
        ChangeNumber.getHandler(this.changeNumber).sendEmptyMessage(2);
    }
}
