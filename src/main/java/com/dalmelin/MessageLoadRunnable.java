/*
 * Walks a batch of media messages, unless the owning task was cancelled, and decides for each
 * whether to download it now, queue it, or leave it. Only messages that App.shouldNotify accepts
 * are considered. Supported types are routed by label, payload file, length and network class.
 * Unsupported types are queued directly.
 */
package com.dalmelin;

import com.lanvedor.MediaData;
import com.dalmelin.protocol.ByteCodec;
import com.dalmelin.protocol.MediaAttachment;

import java.util.ArrayList;
import java.util.Iterator;

class MessageLoadRunnable implements Runnable {
     final PendingItemsTask task;
     final ArrayList messages;

    MessageLoadRunnable(PendingItemsTask task, ArrayList messages) {
        this.task = task;
        this.messages = messages;
    }

    @Override
    public void run() {
        boolean debug = DialogToastActivity.debugMode;
        if (!task.isCancelled()) {
            // On network class 1, any candidate downloads. On other classes, only typeCode 1, and
            // typeCode 2 with index 1, download automatically.
            int preferredNetwork = App.getNetworkClass() == 1 ? 1 : 0;
            Iterator it = messages.iterator();
            do {
                if (!it.hasNext()) {
                    return;
                }
                MediaAttachment message = (MediaAttachment) it.next();
                if (App.shouldNotify(message)) {
                    if (App.isSupportedType(message.typeCode)) {
                        MediaData mediaData = (MediaData) message.payload;
                        handled: {
                            // A labelled message whose payload has no file yet is queued, not
                            // downloaded.
                            if (message.label != null && (mediaData == null || mediaData.file == null)) {
                                App.queueMessage(message, true, 0L);
                                if (!debug) {
                                    break handled;
                                }
                            }
                            // Messages where ByteCodec.compare(length, 2) is negative and length
                            // is not 14 are download candidates; all others are queued.
                            if (ByteCodec.compare(message.length, 2) < 0 && message.length != 14) {
                                // Example: a typeCode 3 candidate on a network class other than 1
                                // fails this test and is neither downloaded nor queued.
                                if (preferredNetwork != 0 || message.typeCode == 1 || message.typeCode == 2 && message.index == 1) {
                                    App.downloadMedia(message, false);
                                    if (debug) {
                                        App.queueMessage(message, true, 0L);
                                    }
                                }
                            } else {
                                App.queueMessage(message, true, 0L);
                            }
                        }
                        if (!debug) {
                            continue;
                        }
                    }
                    // Reached for types App.isSupportedType rejects; these skip routing and are
                    // always queued.
                    App.queueMessage(message, true, 0L);
                }
            } while (!debug);
        }
    }

}
