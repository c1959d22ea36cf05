/*
 * Fills AsyncExecutors with a burst of blocking tasks. It checks that more of them start than the
 * pool's core thread count, which can only happen if the pool adds threads instead of queueing the
 * rest.
 */
package com.lanvedor.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The shared pool starts more threads for a burst of tasks rather than queue them behind busy ones. */
@RunWith(RobolectricTestRunner.class)  // the pool's threads set their priority through the platform
public class AsyncExecutorsTest {
    @Test
    public void aBurstOfTasksRunsSideBySide() throws Exception {
        // On 4 processors core is 5; the floor of 2 covers a single processor.
        int core = Math.max(2, Runtime.getRuntime().availableProcessors() + 1);  // the pool's own threads
        // Core + 1 starts need at least one thread beyond the core ones.
        final CountDownLatch started = new CountDownLatch(core + 1);
        final CountDownLatch release = new CountDownLatch(1);
        try {
            // With core 5, eight tasks go in and six must start.
            for (int i = 0; i < core + 3; i++) {  // two of them may wait in the queue
                AsyncExecutors.execute(() -> {
                    started.countDown();
                    try {
                        // Every task blocks here, so no thread frees up to take a queued one.
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                });
            }
            assertTrue(started.await(5, TimeUnit.SECONDS));
        } finally {
            // The finally releases every blocked task even when the assertion fails, so no pool
            // thread stays stuck into later tests.
            release.countDown();
        }
    }
}
