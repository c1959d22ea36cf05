/*
 * Shared helpers for the voice call tests. They build the VoiceService from the intent the app
 * started, feed it call messages, and build the call screen the service started. The waits drive
 * the main and background loopers while polling state that the call engine changes on its own
 * thread. Uncaught failures on any thread can be kept and searched by stack frames. endAnyCall
 * must run after each test: it ends the engine's call, clears App.callActive and restores the
 * uncaught-exception handler.
 */
package com.dalmelin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dalmelin.messaging.VoipMessageRouter;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.Voip;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;

/** The voice service and the call screen as the app starts them, and the waits for the call engine's thread. */
final class VoipTestSupport {
    /**
     * Peer addresses; the tests enter them as chat entries before using them.
     */
    static final String ANN = "15550001111@s.example";
    static final String BEN = "15550002222@s.example";

    private VoipTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grantMicrophone() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Builds the service the app started (the next started service), hands it that intent, binds it for screens. */
    static VoiceService startedService() {
        // Consumes the next started-service intent, so it must be the one the app just started.
        Intent intent = shadowOf(app()).getNextStartedService();
        ServiceController<VoiceService> controller = Robolectric.buildService(VoiceService.class, intent).create();
        // Registers the service's binder, so a screen that binds VoiceService is connected to this
        // instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), VoiceService.class),
                controller.get().onBind(intent));
        // Start id 1; later messages given to the same service use 2.
        controller.startCommand(0, 1);
        settle();
        return controller.get();
    }

    /** A call message of the chat connection, as the service gets it; the service starts with the first one. */
    static VoiceService deliver(VoiceService service, int what, String peer, String callId) {
        VoiceService.deliver(app(), VoipMessageRouter.obtain(what, peer, callId, false));
        // Drops started-service intents with other actions and leaves the call-message intent at
        // the head without consuming it, for startedService or the call below.
        Intent intent = shadowOf(app()).peekNextStartedService();
        while (intent != null && !VoiceService.ACTION_CALL_MESSAGE.equals(intent.getAction())) {
            shadowOf(app()).getNextStartedService();
            intent = shadowOf(app()).peekNextStartedService();
        }
        // No running service yet: this message's intent creates and starts one.
        if (service == null) {
            return startedService();
        }
        service.onStartCommand(shadowOf(app()).getNextStartedService(), 0, 2);
        return service;
    }

    /** Waits for something the app does on its other threads (the engine's, the notices'). */
    static void waitUntil(java.util.concurrent.Callable<Boolean> condition) {
        // Five seconds at most; between checks it sleeps 10 ms and settles, so main-thread work
        // the condition depends on can run.
        long until = System.currentTimeMillis() + 5000L;
        try {
            // The timeout's AssertionError is an Error, not an Exception, so the catch below lets
            // it through unchanged.
            while (!condition.call()) {
                if (System.currentTimeMillis() > until) {
                    throw new AssertionError("waited in vain");
                }
                Thread.sleep(10L);
                settle();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static android.app.Notification notification(int id) {
        android.app.NotificationManager manager = (android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // Reads the notification with this id from the shadow NotificationManager.
        return shadowOf(manager).getNotification(id);
    }

    /** The call screen the service started. */
    static ActivityController<VoipActivity> startedCallScreen() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // Skips activities started before the call screen; if none is found, the intent is null.
        while (intent != null && !VoipActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        ActivityController<VoipActivity> controller = Robolectric.buildActivity(VoipActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Waits for the engine's thread to reach the state, then runs what it handed the main thread. */
    static void waitFor(final Voip.CallState state) {
        waitUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Voip.getCurrentCallState() == state;
            }
        });
        // Settles once more so what the engine posted on reaching the state has run.
        settle();
    }

    /**
     * Runs what the main thread and the app's background thread have queued. Not every looper: those of earlier
     * tests stay listed after their threads died, and idling one of them throws.
     */
    static void settle() {
        // Three rounds, because work run on one looper can post new work to the other.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The background handler may not exist yet; then only the main looper is idled.
            if (App.backgroundHandler3 != null) {
                shadowOf(App.backgroundHandler3.getLooper()).idle();
            }
        }
    }

    /** The call log, newest first. */
    @SuppressWarnings("unchecked")
    static ArrayList<MediaAttachment> callLog() {
        // Loads the first 100 entries of the message store.
        return App.messageStore.loadRange(0, 100, null);
    }

    /**
     * App threads add failures while the test thread reads them, so the list is synchronized;
     * iterating it also takes its lock below.
     */
    private static final java.util.List<Throwable> failures = java.util.Collections.synchronizedList(new ArrayList<Throwable>());
    private static Thread.UncaughtExceptionHandler appHandler;

    /** From now on the failures of the app's threads (the voice service's, ...) are kept instead of reported. */
    static void keepThreadFailures() {
        // Keeps the previous handler so endAnyCall can put it back.
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        failures.clear();
        // Every uncaught failure on any thread is now stored, not reported.
        Thread.setDefaultUncaughtExceptionHandler((thread, failure) -> failures.add(failure));
    }

    /** Whether a kept failure passed through each given method ("Class.method"), in one stack; waits a while for one. */
    static boolean failedIn(final String... methods) {
        try {
            // True once one failure's stack contains all the given "Class.method" names; their
            // order in the stack is not checked.
            waitUntil(() -> {
                synchronized (failures) {
                    for (Throwable failure : failures) {
                        java.util.Set<String> frames = new java.util.HashSet<String>();
                        for (StackTraceElement frame : failure.getStackTrace()) {
                            frames.add(frame.getClassName() + "." + frame.getMethodName());
                        }
                        if (frames.containsAll(java.util.Arrays.asList(methods))) {
                            return true;
                        }
                    }
                }
                return false;
            });
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** No call stays with the engine from one test to the next. */
    static void endAnyCall() {
        // Clears the engine's callback before ending its call, then resets App.callActive, so the
        // next test starts with no call.
        Voip.setEventCallback(null);
        Voip.endCall();
        App.callActive = false;
        // Set only when keepThreadFailures ran; it is restored and cleared so a second call does
        // nothing.
        if (appHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(appHandler);
            appHandler = null;
        }
    }
}
