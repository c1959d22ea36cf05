/*
 * A Handler on a caller-given looper. For any message, it reads the sticky StartupFlag from the
 * default EventBus and calls App.handleDisabledStartup when the flag is false. A StartupFlag must
 * be posted as sticky before a message arrives, because getStickyEvent returns null when there is
 * none.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

class StartupHandler extends Handler {
    public StartupHandler(@NonNull Looper looper) {
        super((Looper) Preconditions.requireNonNull(looper));
    }

    @Override
    public void handleMessage(Message message) {
        if (!((StartupFlag) de.greenrobot.event.EventBus.getDefault().getStickyEvent(StartupFlag.class)).enabled) {
            App.handleDisabledStartup();
        }
    }
}
