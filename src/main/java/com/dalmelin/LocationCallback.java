/*
 * Single-method callback that hands a LinkPreviewFetcher to its implementer through accept.
 */
package com.dalmelin;

interface LocationCallback {
    void accept(LinkPreviewFetcher fetcher);
}
