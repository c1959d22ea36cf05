package com.dalmelin.messaging;

import android.app.Activity;
import android.net.NetworkInfo;

/** The screen about a Wi-Fi network that holds the connection behind a sign-in page, and the check for one. */
public class CaptivePortalActivity extends Activity {

    /** Whether the system is still checking the network for a sign-in page, so the server cannot be reached yet. */
    static boolean hasInternetAccess(NetworkInfo info) {
        return info.getDetailedState() == NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK;
    }
}
