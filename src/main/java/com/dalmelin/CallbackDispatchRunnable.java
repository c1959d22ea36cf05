/*
 * Delivers a LinkPreviewFetcher result to the callbacks waiting on a URL in CachedResourceLoader's
 * pending map, then caches a non-null value under that URL. With remove set, the callback list is
 * taken out of the map so these waiters are served only this time. Otherwise the list stays in the
 * map.
 */
package com.dalmelin;

import java.util.ArrayList;
import java.util.Iterator;

final class CallbackDispatchRunnable implements Runnable {
    final boolean remove;
    final String url;
    final LinkPreviewFetcher value;

    CallbackDispatchRunnable(boolean z, String str, LinkPreviewFetcher linkPreviewFetcher) {
        this.remove = z;
        this.url = str;
        this.value = linkPreviewFetcher;
    }

    public void run() {
        ArrayList<LocationCallback> callbacks;
        boolean interruptible = DialogToastActivity.debugMode;
        if (this.remove) {
            callbacks = (ArrayList) CachedResourceLoader.getPendingCallbacks().remove(this.url);
        } else {
            callbacks = (ArrayList) CachedResourceLoader.getPendingCallbacks().get(this.url);
        }
        if (callbacks != null) {
            Iterator it = callbacks.iterator();
            while (it.hasNext()) {
                LocationCallback callback = (LocationCallback) it.next();
                if (callback != null) {
                    // Every non-null callback gets the same value, which may be null.
                    callback.accept(this.value);
                }
                if (interruptible) {
                    break;
                }
            }
        }
        // A null value is never cached, so nothing is stored for this URL in that case.
        if (this.value != null) {
            CachedResourceLoader.getCache().put(this.url, this.value);
        }
    }
}
