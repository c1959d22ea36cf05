// Stand-in for AbstractPhoneIdRequestReceiver of the phone-id library (com.facebook.phoneid), which no
// registry serves: it answers a request for the phone id with the id the app keeps.
package com.facebook.phoneid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class AbstractPhoneIdRequestReceiver extends BroadcastReceiver {
    protected abstract e a(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        e phoneId = a(context);
        if (phoneId != null && isOrderedBroadcast()) {
            Bundle answer = new Bundle();
            answer.putLong("timestamp", phoneId.c);
            setResult(-1, phoneId.b, answer);
        }
    }
}
