/*
 * Reads and writes a single opt-out flag in the app preferences. The stored value is the inverse
 * of what isOptedIn returns.
 */
package com.dalmelin;

import android.content.Context;

/**
 * Whether the account's information is shared under the terms the user accepted. It is, until the user opts out in
 * the account settings; a server that answers that it is too late to opt out sets it back.
 */
final class AccountInfoSharing {
    static final String OPT_OUT_KEY = "account_info_opt_out";

    private AccountInfoSharing() {
    }

    static boolean isOptedIn(Context context) {
        // A missing key reads as false, so a user who never touched the setting counts as opted
        // in.
        return !App.prefs(context).getBoolean(OPT_OUT_KEY, false);
    }

    static void setOptedOut(Context context, boolean optedOut) {
        // apply writes to disk in the background, but the in-memory preferences see the change at
        // once.
        App.prefs(context).edit().putBoolean(OPT_OUT_KEY, optedOut).apply();
    }
}
