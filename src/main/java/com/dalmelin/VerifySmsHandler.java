/*
 * Handler running on the given Looper. For messages with what 1, it starts a VerifySmsTask for its
 * VerifySms through AsyncExecutors, passing the message's string payload and a fixed label.
 */
package com.dalmelin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.gb.atnfas.GB;
import com.lanvedor.util.AsyncExecutors;

class VerifySmsHandler extends Handler {
    final VerifySms verifySms;
    private static final String label =
            GB.StartApp(("").intern());

    public VerifySmsHandler(@NonNull VerifySms verifySms_, Looper looper_) {
        super(((Looper) Preconditions.requireNonNull(looper_)));

        verifySms = verifySms_;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // msg.obj must be a String, or the cast throws. Messages with any other what value
                // are ignored.
                AsyncExecutors.executeTask(new VerifySmsTask(verifySms), new String[]{((String) msg.obj)
                        , label});

                break;
            }
        }
    }
}
