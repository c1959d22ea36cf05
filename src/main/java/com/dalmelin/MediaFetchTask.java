/*
 * Runnable that builds a FormUploader request for a URL, sends it, and reports the outcome to its
 * MediaMessage through MediaMessage.setResult. For forwarded or incoming transfers, it first reads
 * the whole media stream through a DigestInputStream. It then adds the Base64 digest and a
 * recipient HMAC as headers. A JsonResponseListener receives the shared success flag and counter
 * while the response is handled. On success the owner gets a ContactSuggestion built with the
 * count; otherwise it gets null. Header names and log text come from the table filled by the
 * static block.
 */
package com.dalmelin;

import android.backport.util.Base64;

import com.gb.atnfas.GB;
import com.lanvedor.util.BitmapUtils;
import com.lanvedor.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

class MediaFetchTask
        implements Runnable {
    /**
     * Nine entries: header names, a header value and log text, indexed by run.
     */
    private static final String[] lookupStrings;

    // decode the string table
    static {
        // Fills nine entries in order. Each pass XORs the characters with a five-value key chosen
        // by position modulo 5, passes the result to GB.StartApp and stores it at index. The state
        // then advances from -1 through 6. At state 7 the loop breaks, and the ninth entry is
        // stored after it.
        String[] strings = new String[9];
        String encoded = "";
        int state = -1;
        String[] target = strings;
        int index = 0;
        String[] current;
        String decoded;
        do {
            char c;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; ++i) {
                c = chars[i];
                chars[i] = (char) ((
                        i % 5 != 0 ?
                                i % 5 != 1 ?
                                        i % 5 != 2 ?
                                                i % 5 != 3 ? 83 : 83
                                                : 104
                                        : 68
                                : 52) ^ c);
            }
            String raw = new String(chars).intern();
            decoded = GB.StartApp(raw);
            switch (state) {
                default: {
                    current = target;
                    current[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = current;
                    state = 0;
                    continue;
                }
                case 0: {
                    current = target;
                    current[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = current;
                    state = 1;
                    continue;
                }
                case 1: {
                    current = target;
                    current[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = current;
                    state = 2;
                    continue;
                }
                case 2: {
                    current = target;
                    current[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = current;
                    state = 3;
                    continue;
                }
                case 3: {
                    current = target;
                    current[index] = decoded;
                    index = 5;
                    target = current;
                    encoded = "";
                    state = 4;
                    continue;
                }
                case 4: {
                    current = target;
                    current[index] = decoded;
                    index = 6;
                    encoded = "";
                    target = current;
                    state = 5;
                    continue;
                }
                case 5: {
                    current = target;
                    current[index] = decoded;
                    index = 7;
                    encoded = "";
                    target = current;
                    state = 6;
                    continue;
                }
                case 6: {
                    current = target;
                    current[index] = decoded;
                    target = current;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                }
                case 7:
            }
            break;
        } while (true);
        current = target;
        current[index] = decoded;
        lookupStrings = current;
    }

    final MediaMessage owner;
    final String url;

    MediaFetchTask(MediaMessage mediaMessage, String url) {
        owner = mediaMessage;
        this.url = url;
    }

    @Override
    public void run() {
        boolean debugMode = DialogToastActivity.debugMode;
        // Both atomics go to the listener so it can report back across threads. success starts as
        // true.
        AtomicBoolean success = new AtomicBoolean(true);
        AtomicInteger count = new AtomicInteger();
        FormUploader formUploader = new FormUploader(url, new JsonResponseListener(this, count, success));
        // The digest and HMAC headers are added only for a forward or an incoming transfer. Other
        // requests carry just the fixed header set below.
        if (MediaTransferTask.mediaDataOf(owner.transferTask).forward || MediaTransferTask.isIncoming(owner.transferTask)) {
            // The encryption flag selects the stream openStreamFor returns. A null stream skips
            // both extra headers.
            InputStream inputStream = MediaTransferTask.openStreamFor(owner.transferTask, MediaMessage.isEncrypted(owner));
            if (inputStream != null) {
                DigestInputStream digestInputStream = new DigestInputStream(inputStream);
                // A 16384-byte read buffer. Its contents are discarded; only the running digest is
                // used.
                byte[] buffer = new byte[16384];
                try {
                    // read the whole stream so the digest covers all of it
                    while (digestInputStream.read(buffer) > 0) {
                    }
                    formUploader.addHeader(lookupStrings[3], Base64.encodeToString(digestInputStream.getDigest(), 2));
                    // The HMAC is built from the message's jid and title and the media's refKey.
                    // If reading throws, neither header is added, because the IOException skips
                    // both lines.
                    formUploader.addHeader(lookupStrings[5], MediaTransferTask.buildRecipientHmac(owner.transferTask, owner.transferTask.message.key.jid, owner.transferTask.message.title, MediaTransferTask.mediaDataOf(owner.transferTask).refKey));
                } catch (IOException iOException) {
                    Log.warnWithException(lookupStrings[2] + owner.transferTask.message.key, iOException);
                }
                // The stream is closed on both paths: after the headers, or after a logged read
                // failure.
                BitmapUtils.closeQuietly(inputStream);
            }
        }
        // This header is set on every request, whether or not the digest headers were added.
        formUploader.addHeader(lookupStrings[0], lookupStrings[7]);
        try {
            // A send failure is logged but does not skip the result step below.
            formUploader.send();
        } catch (IOException iOException) {
            Log.warnWithException(lookupStrings[8] + owner.transferTask.message.key, iOException);
        }
        // On success, the owner gets a ContactSuggestion that holds the URL, the encryption flag
        // and the counter's final value. Otherwise the failure is logged and the owner gets null.
        if (success.get()) {
            Log.i(lookupStrings[4] + count.get() + lookupStrings[1] + owner.transferTask.message.key);
            MediaMessage.setResult(owner, new ContactSuggestion(owner.transferTask, url, MediaMessage.isEncrypted(owner), count.get()));
            if (!debugMode) {
                return;
            }
        }
        Log.i(lookupStrings[6] + owner.transferTask.message.key);
        MediaMessage.setResult(owner, null);
    }
}
