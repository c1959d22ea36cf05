/*
 * Scans the backup registry's cached payload blobs and stops at the first with version 500 or
 * more. It logs that version and runs onLimit. If no blob reaches the limit, onDone runs instead.
 * A null callback is skipped, and at most one of the two runs.
 */
package com.dalmelin;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Iterator;

class ThresholdCheckTask implements Runnable {
    final Runnable onDone;
    final Runnable onLimit;
    final DatabaseBackup registry;

    ThresholdCheckTask(DatabaseBackup registry, Runnable onLimit, Runnable onDone) {
        this.registry = registry;
        this.onLimit = onLimit;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        int guard = ContactRecord.guardFlag;
        Iterator it = DatabaseBackup.getKeyCache(this.registry).values().iterator();
        while (it.hasNext()) {
            PayloadBlob payloadBlob = (PayloadBlob) it.next();
            // Example: blobs with versions 120, 480 and 512 log the prefix followed by 512, run
            // onLimit and skip onDone.
            if (payloadBlob.version >= 500) {
                Log.w(text + payloadBlob.version);
                if (this.onLimit != null) {
                    this.onLimit.run();
                    return;
                }
                return;
            } else if (guard != 0) {
                break;
            }
        }
        if (this.onDone != null) {
            this.onDone.run();
        }
    }

    /**
     * Log prefix, with the offending version appended.
     */
    private static final String text;

    static {
        // Each character is XORed with a key picked by index mod 5, and the interned result is
        // passed through GB.StartApp.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        text = GB.StartApp(new String(chars).intern());
    }
}
