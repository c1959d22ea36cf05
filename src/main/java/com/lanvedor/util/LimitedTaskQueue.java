package com.lanvedor.util;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * A LinkedBlockingQueue limited to maxSize that accepts a new task only while it holds at
 * most one element.
 */
final class LimitedTaskQueue extends LinkedBlockingQueue {

    LimitedTaskQueue(int maxSize) {
        super(maxSize);
    }

    /**
     * Adds the task to the queue only while the queue holds at most one element.
     *
     * @return false if the task was not added
     */
    public boolean offerIfUnderLimit(Runnable mt) {
        return size() <= 1 ? super.offer(mt) : false;
    }


    @Override
    public boolean offer(Object o) {
        return offerIfUnderLimit((Runnable) o);
    }

}
