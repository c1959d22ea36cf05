/*
 * Wraps each HTTP response body so that bytes read from it are counted under a stat kind fixed at
 * construction. The wrapping entity gets this interceptor and the original entity, and the static
 * getter hands back the kind.
 */
package com.dalmelin.gdrive;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/** Counts the bytes of each Drive response body in the app's network statistics, under the given kind. */
class LoadCallback implements HttpResponseInterceptor {
    private final int statType;

    LoadCallback(int statType) {
        this.statType = statType;
    }

    static int getStatType(LoadCallback callback) {
        return callback.statType;
    }

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response with no entity is passed on as it is, since there is nothing to count.
        if (entity != null) {
            response.setEntity(new ProgressHttpEntity(this, entity));
        }
    }
}
