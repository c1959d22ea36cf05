package com.lanvedor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Work handed to the app's background pool runs off the main thread; a task's result comes back on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AsyncExecutorsTest {

    @Test
    public void runsRunnablesAndTasksInTheBackground() throws Exception {
        Thread main = Thread.currentThread();
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        CountDownLatch ran = new CountDownLatch(1);
        AsyncExecutors.execute(() -> {
            ranOn.set(Thread.currentThread());
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertNotSame(main, ranOn.get());

        AtomicReference<String> result = new AtomicReference<>();
        AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... words) {
                return Thread.currentThread() == main ? "main" : words[0] + " " + words[1];
            }

            @Override
            protected void onPostExecute(String joined) {
                result.set(Thread.currentThread() == main ? joined : "not main");
            }
        };
        AsyncExecutors.executeTask(task, "in", "background");
        assertEquals("in background", task.get(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("in background", result.get());
    }
}
