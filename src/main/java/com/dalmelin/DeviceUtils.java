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
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /** Records whether the user opted out of sharing the account's information. */
    public static void setOptOutFlag(Context context, boolean optedOut) {
        AccountInfoSharing.setOptedOut(context, optedOut);
    }
}
