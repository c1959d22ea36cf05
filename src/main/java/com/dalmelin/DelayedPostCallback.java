/*
 * Reposts each LinkPreviewFetcher it receives onto the App handler, wrapped in DispatchRunnable2,
 * timed for one second after startTime.
 */
package com.dalmelin;

import android.os.SystemClock;

class DelayedPostCallback implements LocationCallback {
    final Conversation conversation;
    final long startTime;

    DelayedPostCallback(Conversation conversation, long startTime) {
        this.conversation = conversation;
        this.startTime = startTime;
    }

    @Override // com.dalmelin.LocationCallback
    public void accept(LinkPreviewFetcher incomingMessage) {
        // startTime must come from the elapsedRealtime clock; started 400 ms ago this waits 600
        // ms, while started 1500 ms ago it gives -500, clamped to 0 below.
        long elapsedRealtime = 1000 - (SystemClock.elapsedRealtime() - this.startTime);
        if (elapsedRealtime < 0) {
            elapsedRealtime = 0;
        }
        App.instance.getHandler().postDelayed(new DispatchRunnable2(this, incomingMessage), elapsedRealtime);
    }
}
