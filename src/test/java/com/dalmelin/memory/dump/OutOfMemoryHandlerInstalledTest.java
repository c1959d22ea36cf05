/*
 * Runs App.onCreate for a phone that counts as registered and checks what the start leaves in
 * place: an OutOfMemoryHandler as the default uncaught-exception handler, which hands errors on to
 * the handler set before it, and a started MemoryDumpUploadService. A ServiceBinder around a
 * MessageService is returned for any bind to MessageService, so the start can bind messaging. The
 * default handler in place when the instance is made is restored after each test, with messaging
 * stopped and the saved identity and key cleared.
 */
package com.dalmelin.memory.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.dalmelin.App;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A registered phone's start installs the heap-dump handler for uncaught errors and starts the upload of a kept dump. */
@RunWith(RobolectricTestRunner.class)
public class OutOfMemoryHandlerInstalledTest {
    /**
     * Captured when the test instance is created, before the test replaces the default handler.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void forgetTheAccount() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        App.stopMessaging();
        App.me = null;
        App.keyBytes = null;
    }

    @Test
    public void theStartInstallsTheHandlerAndStartsTheUpload() {
        App app = (App) RuntimeEnvironment.getApplication();
        // Collects every error the installed handler hands on to the handler before it.
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> handedOn.add(error));  // the platform's
        App.saveMe(new App.Me("44", "7400123456", "447400123456@s.example"));
        // The saved identity and a retry count of 3 make the phone count as registered for the
        // start.
        App.saveRetryCount(app, 3);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                new ServiceBinder(new MessageService()));
        // Called by hand, so the start runs with the settings made above.
        app.onCreate();

        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof OutOfMemoryHandler);
        // an error for want of memory is looked at, then handed on to the handler that was there before
        RuntimeException error = new RuntimeException(new OutOfMemoryError("heap"));
        // Called directly on the test thread, so the handling and the hand-on finish before the
        // assertions below.
        handler.uncaughtException(Thread.currentThread(), error);
        assertEquals(1, handedOn.size());
        assertEquals(error, handedOn.get(0));
        Intent upload = null;
        // Keeps the last started intent for the upload service; with none, upload stays null and
        // the check below throws.
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(MemoryDumpUploadService.class.getName())) {
                upload = started;
            }
        }
        assertEquals(MemoryDumpUploadService.class.getName(), upload.getComponent().getClassName());
    }
}
