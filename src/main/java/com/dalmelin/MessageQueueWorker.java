/*
 * Background thread that drains an AudioLoader's shared list of MediaAttachment items one at a
 * time. While the list is empty it waits on the list's monitor, so code that adds items must
 * notify that same list to wake it. Each item is removed from the head under the lock and then
 * handled outside it: type 2 as audio, type 3 as video. An InterruptedException ends the loop and
 * resets the items still queued. An interrupt noticed between items ends the loop without that
 * reset.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.dalmelin.protocol.MediaAttachment;
import com.lanvedor.MediaData;
import com.lanvedor.util.Log;

class MessageQueueWorker extends Thread {
    /**
     * Three log strings used in order: on start, before waiting, and as a prefix for each item's
     * holder id.
     */
    private static final String[] logMessages;
    final AudioLoader queue;

    static {
        String[] result = new String[3];
        int i = 0;
        String[] target = result;
        // Starting at -1 sends the first pass through the default branch into slot 0; state 0
        // fills slot 1, and state 1 fills slot 2 and publishes the array.
        int state = -1;
        String str = "";
        decode:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            // Each character is XORed with a key value that repeats every five positions before
            // going through GB.StartApp.
            for (int i2 = 0; length > i2; i2++) {
                char c;
                switch (i2 % 5) {
                    case 0:
                        c = 99;
                        break;
                    case 1:
                        c = 99;
                        break;
                    case 2:
                        c = 18;
                        break;
                    case 3:
                        c = 114;
                        break;
                    default:
                        c = 98;
                        break;
                }
                chars[i2] = (char) (c ^ chars[i2]);
            }
            String decoded = GB.StartApp(new String(chars).intern());
            switch (state) {
                case 0:
                    target[i] = decoded;
                    i = 2;
                    str = "";
                    target = result;
                    state = 1;
                    continue;
                case 1:
                    target[i] = decoded;
                    logMessages = result;
                    break decode;
                default:
                    target[i] = decoded;
                    i = 1;
                    str = "";
                    target = result;
                    state = 0;
                    continue;
            }
        }
    }

    MessageQueueWorker(AudioLoader mediaTranscoder) {
        this.queue = mediaTranscoder;
    }

    @Override
    public void run() {
        boolean guard = DialogToastActivity.guardFlag;
        try {
            Log.i(logMessages[0]);
            while (true) {
                synchronized (AudioLoader.getQueue(this.queue)) {
                    // Waits only when the list is empty; wait() releases the monitor while
                    // sleeping, so other threads can add items and notify.
                    if (AudioLoader.getQueue(this.queue).size() == 0) {
                        Log.i(logMessages[1]);
                        AudioLoader.getQueue(this.queue).wait();
                    }
                }
                // A wakeup can leave the list still empty, so the size is checked again before
                // removing.
                if (AudioLoader.getQueue(this.queue).size() != 0) {
                    MediaAttachment head;
                    synchronized (AudioLoader.getQueue(this.queue)) {
                        // Removing index 0 takes the oldest entry, giving first-in first-out
                        // order.
                        head = (MediaAttachment) AudioLoader.getQueue(this.queue).remove(0);
                        Log.i(logMessages[2] + head.holder.id);
                    }
                    // Processing runs outside the lock, so producers are not blocked during a long
                    // job; types other than 2 and 3 are taken off the list and skipped.
                    switch (head.typeCode) {
                        case 2:
                            AudioLoader.processAudio(this.queue, head);
                            break;
                        case 3:
                            AudioLoader.processVideo(this.queue, head);
                            if (guard) {
                                AudioLoader.processAudio(this.queue, head);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Thread.interrupted also clears the flag, and returning here bypasses the reset
                // done in the catch block.
                if (Thread.interrupted()) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            // reset the progress of everything still waiting in the queue
            synchronized (AudioLoader.getQueue(this.queue)) {
                while (!AudioLoader.getQueue(this.queue).isEmpty()) {
                    // Each remaining entry's payload is cast to MediaData, so queued items are
                    // expected to carry that type.
                    MediaData info = (MediaData) ((MediaAttachment) AudioLoader.getQueue(this.queue).remove(0)).payload;
                    info.transferring = false;
                    info.progress = 0;
                    if (guard) {
                        break;
                    }
                }
            }
        }
    }
}
