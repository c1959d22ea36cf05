/*
 * Deferred task that passes a link-preview fetcher to the conversation held by its owner callback,
 * so the preview is handled whenever this task runs.
 */
package com.dalmelin;

class DispatchRunnable2
implements Runnable {
    final DelayedPostCallback owner;
    final LinkPreviewFetcher payload;

    DispatchRunnable2(DelayedPostCallback delayedPostCallback, LinkPreviewFetcher linkPreviewFetcher) {
        this.owner = delayedPostCallback;
        this.payload = linkPreviewFetcher;
    }

    @Override
    public void run() {
        this.owner.conversation.handleLinkPreview(this.payload);
    }
}
