package com.dalmelin.memory.dump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.dalmelin.App;
import com.dalmelin.messaging.MessageService;
import com.dalmelin.messaging.ServiceBinder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start installs the heap-dump handler for uncaught errors; a registered phone's start uploads a kept dump. */
@RunWith(RobolectricTestRunner.class)
public class OutOfMemoryHandlerInstalledTest {
    @After
    public void forgetTheAccount() {
        App.stopMessaging();
        App.me = null;
        App.keyBytes = null;
    }

    @Test
    public void theStartInstallsTheHandlerAndStartsTheUpload() {
        App app = (App) RuntimeEnvironment.getApplication();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(String.valueOf(handler), handler instanceof OutOfMemoryHandler);
        // an error for want of memory is looked at, then handed on to the handler before (here none: it is printed)
        handler.uncaughtException(Thread.currentThread(), new RuntimeException(new OutOfMemoryError("heap")));

        // the app starts again, as a registered phone's does
        App.saveMe(new App.Me("44", "7400123456", "447400123456@s.example"));
        App.saveRetryCount(app, 3);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MessageService.class),
                new ServiceBinder(new MessageService()));
        app.onCreate();
        Intent upload = null;
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            if (started.getComponent().getClassName().equals(MemoryDumpUploadService.class.getName())) {
                upload = started;
            }
        }
        assertEquals(MemoryDumpUploadService.class.getName(), upload.getComponent().getClassName());
        // the service looks for a dump; the pattern of their file names is hidden (DumpStorage), so it finds none
        Robolectric.buildService(MemoryDumpUploadService.class, upload).create().startCommand(0, 1);
    }
}
