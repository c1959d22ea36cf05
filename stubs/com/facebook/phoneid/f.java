// Stand-in for the phone id requester of the phone-id library (com.facebook.phoneid, named here as the
// app's code names it), which no registry serves. The library asks the maker's other apps on the device for
// their id; no such apps are on this machine, so the id in the app's own store stands.
package com.facebook.phoneid;

import android.content.Context;

public class f {
    /** The ordered broadcast by which the library asks another app that uses it for its id. */
    public static final String ACTION_GET_PHONE_ID = "com.facebook.phoneid.GET_PHONE_ID";

    private final d store;
    private final Runnable onDone;

    public f(Context context, d store, Runnable onDone) {
        this.store = store;
        this.onDone = onDone;
    }

    public void c() {
        store.a();
        if (onDone != null) {
            onDone.run();
        }
    }
}
