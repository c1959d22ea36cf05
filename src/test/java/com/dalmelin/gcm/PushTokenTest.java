/*
 * Follows the push token through an app update. Broadcasting ACTION_MY_PACKAGE_REPLACED to the
 * app's own package drops the saved token and starts RegistrationIntentService. Running that
 * service by hand stores a token with the current app version and sends a setPushToken request
 * carrying it through the message service. App.me and the recording service are set for the test,
 * and signedOut clears both afterwards.
 */
package com.dalmelin.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.dalmelin.App;
import com.dalmelin.messaging.MessageService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An update of the app drops the push token; the registration service gets a new one and hands it to the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    @After
    public void signedOut() {
        App.me = null;
        App.setMessageService(null);
    }

    @Test
    public void anUpdateGetsANewTokenAndSendsIt() {
        Application app = RuntimeEnvironment.getApplication();
        final List<App.Request> sent = new ArrayList<>();
        App.setMessageService(new MessageService() {
            @Override
            public void deliverMessage(Message msg) {
                // Only App.Request objects are recorded, so the last entry can be read as the
                // token request.
                if (msg.obj instanceof App.Request) {
                    sent.add((App.Request) msg.obj);
                }
            }
        });
        App.me = new App.Me("1", "00", "100@s");
        GcmRegistrar registrar = new GcmRegistrar(app);
        // The token is saved before the update, so isRegistered has to turn false once the
        // broadcast is handled.
        registrar.saveToken("old");

        // The broadcast is addressed to this app's package, and idling the looper lets the
        // receiver run before the asserts.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(registrar.isRegistered());
        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), refresh.getComponent().getClassName());

        // The started intent is run directly through onHandleIntent on the test thread, so the new
        // token is stored before the asserts that follow.
        Robolectric.buildIntentService(RegistrationIntentService.class, refresh).create().get().onHandleIntent(refresh);
        assertTrue(registrar.isRegistered());
        assertEquals(registrar.getCurrentVersion(), registrar.getStoredVersion());
        // The last recorded request is setPushToken, and it carries the token that is now stored.
        App.Request request = sent.get(sent.size() - 1);
        assertEquals("setPushToken", request.op);
        assertEquals(registrar.getStoredToken(), request.args[0]);
    }
}
