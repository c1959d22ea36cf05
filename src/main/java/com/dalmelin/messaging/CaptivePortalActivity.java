/*
 * Shows which Wi-Fi network the device is on and wires a button that forgets it, and offers a
 * static test of a NetworkInfo's detailed state. onCreate reads the connection info once and gives
 * the same network's id and SSID to NetworkForgetListener, so the label and the network forgotten
 * always match.
 */
package com.dalmelin.messaging;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dalmelin.R;

/**
 * The screen about a Wi-Fi network that holds the connection behind a sign-in page, and the check for one. It names
 * the connected network and offers to forget it (NetworkForgetListener).
 */
public class CaptivePortalActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.captive_portal);
        // The info is read only here, so if the device changes networks while the screen is open,
        // the label and the button still refer to this one.
        WifiInfo network = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        ((TextView) findViewById(R.id.captive_portal_network)).setText(getString(R.string.captive_portal_network, network.getSSID()));
        findViewById(R.id.captive_portal_forget).setOnClickListener(new NetworkForgetListener(this, network.getNetworkId(), network.getSSID()));
    }

    /** Whether the system is still checking the network for a sign-in page, so the server cannot be reached yet. */
    static boolean hasInternetAccess(NetworkInfo info) {
        // True only for CAPTIVE_PORTAL_CHECK; every other detailed state, CONNECTED included,
        // gives false.
        return info.getDetailedState() == NetworkInfo.DetailedState.CAPTIVE_PORTAL_CHECK;
    }
}
