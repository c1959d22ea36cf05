/*
 * Fakes the device's Wi-Fi connection through Robolectric's WifiManager shadow, starts
 * CaptivePortalActivity, and checks that the network name appears in the network label. It then
 * presses the forget button and requires a NullPointerException raised inside
 * NetworkForgetListener itself. So the test fixes where forgetting fails, not what forgetting
 * does.
 */
package com.dalmelin.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.dalmelin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** The captive-portal screen names the Wi-Fi network; its "forget" stops at the Wi-Fi service's hidden name. */
@RunWith(RobolectricTestRunner.class)
public class CaptivePortalTest {
    @Test
    public void theScreenNamesTheNetworkAndOffersToForgetIt() {
        WifiInfo network = ShadowWifiInfo.newInstance();
        shadowOf(network).setSSID("CafeNet");
        shadowOf(network).setNetworkId(4);
        // The connection info must be in place before the activity is built, because the label is
        // read straight after setup.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(network);

        CaptivePortalActivity screen = Robolectric.buildActivity(CaptivePortalActivity.class).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.captive_portal_network)).getText().toString().contains("CafeNet"));
        try {
            screen.findViewById(R.id.captive_portal_forget).performClick();
            // Reaching this line means the click returned normally, which counts as a failure
            // here.
            fail("the Wi-Fi service is asked for under a hidden name");
        } catch (NullPointerException e) {
            // Frame 0 is where the exception was thrown. Checking its class keeps a
            // NullPointerException from elsewhere from passing, such as a missing view, which
            // would be thrown in this test method.
            assertEquals("com.dalmelin.messaging.NetworkForgetListener", e.getStackTrace()[0].getClassName());
        }
    }
}
