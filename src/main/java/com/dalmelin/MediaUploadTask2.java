/*
 * Fetches a link's page and, when it yields a preview, caches that result before trying for the
 * thumbnail.
 */
package com.dalmelin;

import java.io.IOException;
import java.net.URISyntaxException;

final class MediaUploadTask2 implements Runnable {
    final LinkPreviewFetcher task;
    final String path;

    MediaUploadTask2(LinkPreviewFetcher uploadTask, String message) {
        this.task = uploadTask;
        this.path = message;
    }

    @Override
    public void run() {
        try {
            this.task.fetchPage();
            if (this.task.hasPreview()) {
                CachedResourceLoader.putCached(this.path, this.task, false);
                this.task.fetchThumbnail();
            }
        } catch (IOException |URISyntaxException th) {
        }
        // This line is reached on success and after either caught exception, so the entry for the
        // path always ends with a put flagged true; the earlier put with false happens only when a
        // preview was found.
        CachedResourceLoader.putCached(this.path, this.task, true);
    }
}
