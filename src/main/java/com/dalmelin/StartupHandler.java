package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

class StartupHandler extends Handler {
    public StartupHandler(@NonNull Looper looper) {
        super((Looper) Checks.requireNonNull(looper));
    }

    @Override
    public void handleMessage(Message message) {
        if (!((StartupFlag) de.greenrobot.event.e.b().a(StartupFlag.class)).enabled) {
            App.handleDisabledStartup();
        }
    }
}
