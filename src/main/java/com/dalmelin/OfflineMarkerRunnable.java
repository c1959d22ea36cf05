/*
 * Holds the queue it was given and, when run, only clears that queue's paused flag through
 * setPaused(false); it keeps no other state and can be posted again as often as needed.
 */
package com.dalmelin;

/**
 * Ends a pause of the media download queue: while messages held for the user offline come in, the queue waits
 * ({@link MessageSendQueue#setPaused(boolean)}, each one putting this off again), and resumes once none came in a while.
 */
class OfflineMarkerRunnable implements Runnable {
    final MessageSendQueue queue;

    OfflineMarkerRunnable(MessageSendQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        this.queue.setPaused(false);
    }
}
