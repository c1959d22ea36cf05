/*
 * Robolectric tests of what goes on alongside a call's states: the raw recording at debug log
 * level, the wake lock the proximity callback takes and releases, and the pre-key fetch an offer
 * starts. Calls are driven through VoipTestSupport, which delivers call messages, builds the
 * VoiceService and waits for the engine's state. setUp keeps failures of the app's threads, so a
 * test can check that an expected failure happened (failedIn) instead of crashing; tearDown ends
 * the call, restores the handler and resets the log level.
 */
package com.dalmelin;

import static com.dalmelin.VoipTestSupport.ANN;
import static com.dalmelin.VoipTestSupport.deliver;
import static com.dalmelin.VoipTestSupport.failedIn;
import static com.dalmelin.VoipTestSupport.startedService;
import static com.dalmelin.VoipTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;

import com.dalmelin.messaging.VoipMessageRouter;
import com.lanvedor.Voip;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** What goes on beside a call's states: the debug recording, the screen going off at the ear, the peer's pre-keys. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallPartsTest {
    @Before
    public void setUp() {
        VoipTestSupport.grantMicrophone();
        ChatListManager.createChatEntry(ANN, "Ann", 0L);
        // Must run before any call message is delivered, or failures on the service's threads are
        // not kept.
        VoipTestSupport.keepThreadFailures();
    }

    @After
    public void tearDown() {
        VoipTestSupport.endAnyCall();
        // logLevel is static; resetting it keeps the debug level out of later tests.
        App.logLevel = 0;
    }

    @Test
    public void atTheDebugLevelAConnectedCallIsRecorded() throws Exception {
        App.logLevel = 3;
        // Passing no service makes the first offer start and build one.
        VoiceService service = deliver(null, VoipMessageRouter.OFFER, ANN, "r1");
        waitFor(Voip.CallState.RECEIVED_CALL);
        service.acceptCall();
        waitFor(Voip.CallState.ACTIVE);
        // The recording is the cache file raw_captured.raw.
        final File captured = new File(VoipTestSupport.app().getCacheDir(), "raw_captured.raw");
        VoipTestSupport.waitUntil(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);  // the call is sampled each second
            // Polls until at least 32,000 bytes are written.
            return captured.length() >= 32000;
        });
        service.endCall();
        waitFor(Voip.CallState.NONE);
        // The recording may keep growing until the call ends, so only its first 32,000 bytes are
        // compared; all are zero for a call with no sound.
        assertArrayEquals("the silent call's audio", new byte[32000], java.util.Arrays.copyOf(Files.readAllBytes(captured.toPath()), 32000));
    }

    @Test
    public void theScreenGoesOffAtTheEarButTheSensorCannotBeHad() {
        VoiceService service = deliver(null, VoipMessageRouter.OFFER, ANN, "p1");
        waitFor(Voip.CallState.RECEIVED_CALL);
        // the sensor service is asked for under a hidden name, which reads as empty: there is no sensor
        assertTrue(failedIn("com.lanvedor.util.ProximitySensor.<init>"));

        // what the sensor would tell the call: something near, then away again
        new VoiceServiceCallback(service).onStateChanged(true);
        // The latest wake lock is the one taken when the callback reported something near.
        PowerManager.WakeLock screenOff = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOff.isHeld());
        // Reporting "away" must release that same lock.
        new VoiceServiceCallback(service).onStateChanged(false);
        assertFalse(screenOff.isHeld());
    }

    @Test
    public void thePeersPreKeysAreAskedForOnAnOfferAndARetryButTheJobCannotBeMade() {
        Message offer = VoipMessageRouter.obtain(VoipMessageRouter.OFFER, ANN, "k1", false);
        ((Bundle) offer.obj).putInt(VoipMessageRouter.REGISTRATION, 7);  // no session with Ann yet
        // Delivered directly, not through VoipTestSupport.deliver, so the message keeps the
        // REGISTRATION extra put in above; startedService then builds the service from the intent
        // this starts.
        VoiceService.deliver(VoipTestSupport.app(), offer);
        VoiceService service = startedService();
        // GetPreKeyJob takes every jid for a group's (JidUtils.isGroupJid reads a hidden string) and refuses it
        assertTrue(failedIn("com.dalmelin.PreKeyFetchTask.run", "com.dalmelin.jobqueue.job.GetPreKeyJob.<init>"));
        // A RETRY for the same call id goes to the running service and fails along a second path,
        // through PreKeyFetchTask2.
        deliver(service, VoipMessageRouter.RETRY, ANN, "k1");
        assertTrue(failedIn("com.dalmelin.PreKeyFetchTask2.run", "com.dalmelin.jobqueue.job.GetPreKeyJob.<init>"));
    }
}
