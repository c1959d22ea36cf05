/*
 * Clears every value in the verification preferences with a synchronous commit, then sets the
 * registration state back to 0.
 */
package com.dalmelin;

import android.content.Context;

/** Starts a registration afresh: what an earlier one kept about the number it was verifying is forgotten. */
final class RegistrationHelper {
    private RegistrationHelper() {
    }

    static void prepare(Context context) {
        context.getSharedPreferences(VerifySms.PREFS, 0).edit().clear().commit();
        VerifySms.setRegistrationState(0);
    }
}
