/*
 * When run, finishes the rating activity instance that getInstance returns; when that returns
 * null, it does nothing.
 */
package com.dalmelin;

/** A new call began: the rating screen of the last call closes, its answer so far is reported as it stands. */
class PostUpdateRunnable implements Runnable {
    @Override
    public void run() {
        CallRatingActivity activity = CallRatingActivity.getInstance();
        if (activity != null) {
            activity.finish();
        }
    }
}
