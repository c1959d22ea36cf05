/*
 * Removes one entry from the app's pending-key collection, reached through the owner of the
 * ClearStoreRunnable host. The entry is the app's key prefix followed by a fixed suffix that is
 * built once in the static initializer.
 */
package com.dalmelin;

import com.gb.atnfas.GB;

class PendingRemovalRunnable implements Runnable {

    private static final String lookupKey;
    final ClearStoreRunnable host;

    PendingRemovalRunnable(ClearStoreRunnable host) {
        this.host = host;
    }

    @Override
    public void run() {
        ServerCallbacks.getApp(host.owner).pendingKeys.remove(App.getKeyPrefix() + lookupKey);
    }

    static {
        // Builds that suffix by XORing each char with a key chosen by position mod 5 (11, 17, 112,
        // 57, 31) and then passing the text through GB.StartApp.
        char[] chars = "".toCharArray();
        int count = chars.length;
        for (int i = 0; count > i; i++) {
            char ch = chars[i];
            int key = switch (i % 5) {
                case 0 -> 11;
                case 1 -> 17;
                case 2 -> 112;
                case 3 -> 57;
                default -> 31;
            };
            chars[i] = (char) (ch ^ key);
        }
        String text = new String(chars);
        lookupKey = GB.StartApp(text.intern());
    }
}
