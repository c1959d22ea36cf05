/*
 * A one-shot Future with no value. A latch of count one opens on complete or cancel, and the
 * cancelled flag decides whether get returns null or throws CancellationException. Whichever of
 * the two comes first opens the latch, and later calls leave it open.
 */
package com.dalmelin.messaging;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** What {@link MessageService} hands back for a sent request: done once the server answered, or cancelled. */
final class ResultFuture implements Future, MessageLifecycle {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean cancelled;

    @Override
    public void complete() {
        done.countDown();
    }

    @Override
    public void cancel() {
        cancelled = true;
        // The flag is set before countDown, and the latch release orders it before any woken get,
        // so a waiter never misses the cancel.
        done.countDown();
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Returns false once the latch is open; mayInterruptIfRunning is not used.
        if (isDone()) {
            return false;
        }
        cancel();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }

    @Override
    public Object get() throws InterruptedException {
        done.await();
        if (cancelled) {
            throw new CancellationException();
        }
        return null;
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // await returns false when the wait ran out before the latch opened.
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        if (cancelled) {
            throw new CancellationException();
        }
        return null;
    }
}
