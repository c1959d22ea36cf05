/*
 * Apache HttpClient request interceptor that counts requests and wraps outgoing request bodies in
 * CipherHttpEntity. process runs once per request and first bumps the counter. For entity-carrying
 * wrappers it then either leaves the body alone (no entity, or a non-positive length, which is
 * logged) or replaces it with a CipherHttpEntity built from this interceptor and the original
 * entity. Requests that are not RequestWrapper instances are logged. Callers read the count with
 * getRequestCount and clear it with reset, and the constructor's limit is exposed only through the
 * static getLimit.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.impl.client.EntityEnclosingRequestWrapper;
import org.apache.http.impl.client.RequestWrapper;
import org.apache.http.protocol.HttpContext;

class ContentLengthInterceptor implements HttpRequestInterceptor {
    private static final String[] strings;
    private final int limit;
    /**
     * Incremented on every process call, including calls that end early, and set back to zero only
     * by reset.
     */
    private int requestCount;

    static {
        // Decodes the obfuscated log strings.
        String[] $strings = new String[2];
        int strings_index = 0;
        String new_string = "";
        int id = -1;
        final String[] allStrings = $strings;
        while (true) {
            final char[] charArray = new_string.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c2 = charArray[i];
                char c3 = '\0';
                switch (i % 5) {
                    case 0: {
                        c3 = 'F';
                        break;
                    }
                    case 1: {
                        c3 = '\u0019';
                        break;
                    }
                    case 2: {
                        c3 = 'w';
                        break;
                    }
                    case 3: {
                        c3 = 'd';
                        break;
                    }
                    default: {
                        c3 = 'f';
                        break;
                    }
                }
                charArray[i] = (char)(c2 ^ c3);
            }
            final String intern = GB.StartApp(new String(charArray).intern());
            switch (id) {
                case 0: {
                    $strings[strings_index] = intern;
                    strings = allStrings;
                    break;
                }
                default: {
                    $strings[strings_index] = intern;
                    strings_index = 1;
                    $strings = allStrings;
                    new_string = "";
                    id = 0;
                    continue;
                }
            }
            break;
        }
    }

    public ContentLengthInterceptor(final int limit) {
        this.limit = limit;
    }

    static int getLimit(final ContentLengthInterceptor interceptor) {
        return interceptor.limit;
    }

    public void reset() {
        this.requestCount = 0;
    }

    public int getRequestCount() {
        return this.requestCount;
    }

    @Override
    public void process(final HttpRequest requestWrapper, final HttpContext context) {
        ++this.requestCount;
        if (requestWrapper instanceof EntityEnclosingRequestWrapper) {
            final HttpEntity entity = ((EntityEnclosingRequestWrapper)requestWrapper).getEntity();
            if (entity == null) {
                return;
            }
            final long contentLength = entity.getContentLength();
            // A body reporting 0, or a negative length such as the -1 HttpEntity uses for unknown,
            // is logged and sent unwrapped.
            if (contentLength <= 0L) {
                Log.e(ContentLengthInterceptor.strings[0] + contentLength);
                return;
            }
            ((EntityEnclosingRequestWrapper)requestWrapper).setEntity(new CipherHttpEntity(this, entity));
            // When the flag is false the method ends here, so a request that was just wrapped
            // never reaches the check below.
            if (!GoogleDriveService.flag) {
                return;
            }
        }
        // EntityEnclosingRequestWrapper is itself a RequestWrapper, so this only logs requests
        // that HttpClient did not wrap at all.
        if (!(requestWrapper instanceof RequestWrapper)) {
            Log.e(ContentLengthInterceptor.strings[1] + requestWrapper);
        }
    }
}
