/*
 * Static, stateless helpers that each forward to one other piece of code: the setup and hardware
 * checks answer at once, while the terms answer and the opt-out receipt are handed to
 * AsyncExecutors as runnables, so their callers return before that work is done.
 */
package com.dalmelin;

import android.content.Context;
import android.content.pm.PackageManager;

/** What this phone and this install can do now. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** The app is set up (its number registered), so it may act for the user. */
    public static boolean isReady(Context context) {
        return App.isSetupDone(context);
    }

    /** The phone can make voice calls: it has a microphone. */
    public static boolean isCallingSupported(Context context) {
        // Only the microphone feature is checked; telephony is not consulted.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /** The user's answer to new terms, kept in the background (StateUpdateRunnable). */
    public static void recordTosAccepted(Context context, boolean shareAccount) {
        com.lanvedor.util.AsyncExecutors.execute(new StateUpdateRunnable(shareAccount));
    }

    /** The server's receipt of an opt-out request: whether the account now stays out, kept in the background. */
    public static void handleReceipt(Context context, long seq, boolean optedOut) {
        com.lanvedor.util.AsyncExecutors.execute(new FlagDispatchRunnable(optedOut));
    }

    /** Records whether the user opted out of sharing the account's information. */
    public static void setOptOutFlag(Context context, boolean optedOut) {
        // Unlike the two methods above, this writes at once on the caller's thread.
        AccountInfoSharing.setOptedOut(context, optedOut);
    }
}
