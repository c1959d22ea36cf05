/*
 * Each call captures the generation counter when it starts; cancelAll bumps it, so every loop
 * started before then stops at its next check while calls started later run normally.
 */
package com.dalmelin.gdrive;

import com.lanvedor.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a Drive request task: a task answers null when it did not succeed, and is then tried again, after a
 * growing pause, while its token lets it go on and the retries last. Errors that a retry cannot mend (auth,
 * account, quota) go straight to the caller.
 */
final class DriveRequestHelper {
    private static final AtomicInteger generation = new AtomicInteger();

    private DriveRequestHelper() {
    }

    /** Runs the task until it answers; null when it never did. */
    static Object execute(CancelToken token, DriveTask task, String name) {
        int started = generation.get();
        for (int attempt = 0; ; attempt++) {
            // Checked before every attempt, the first included; with a null token only cancelAll
            // can stop the loop.
            if (token != null && token.isCancelled() || started != generation.get()) {
                Log.i("gdrive/request " + name + " cancelled");
                return null;
            }
            Object result;
            try {
                result = task.call();
            } catch (DriveNetworkException | DriveServerException | DriveRateLimitException e) {
                Log.w("gdrive/request " + name + " failed: " + e.getMessage());
                result = null;
            }
            if (result != null) {
                return result;
            }
            // Both limits apply: with maxAttempts 3 the task runs at most three times (attempts 0,
            // 1, 2) with a sleep between them, and RetryBackoff may end it sooner.
            if (!RetryBackoff.shouldRetry(attempt + 1) || attempt + 1 >= maxAttempts) {
                return null;
            }
            RetryBackoff.sleepBackoff(attempt);
        }
    }

    /** Like execute, but a task that never answers is an error. */
    static Object runWithRetries(CancelToken token, DriveTask task, String name) {
        Object result = execute(token, task, name);
        if (result == null) {
            throw new DriveIoException(name);
        }
        return result;
    }

    /** Stops the retries of every request running now. */
    static void cancelAll() {
        generation.incrementAndGet();
    }

    /** How many times a request is tried before it is given up. */
    static int maxAttempts = 3;
}
