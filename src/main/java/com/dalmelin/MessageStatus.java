/*
 * Ranks message statuses by their place in ORDER, so that receipts can be compared even though the
 * codes are not in numeric order.
 */
package com.dalmelin;

/** The order of a message's statuses: waiting, sent to the server (4), delivered (5), read (13), played (8). */
public final class MessageStatus {
    private static final int[] ORDER = {0, 1, 2, 3, 4, 5, 13, 8};

    private MessageStatus() {
    }

    /**
     * A linear scan of eight entries. A status not in ORDER ranks -1, below waiting (0).
     */
    private static int rank(int status) {
        for (int i = 0; i < ORDER.length; i++) {
            if (ORDER[i] == status) {
                return i;
            }
        }
        return -1;
    }

    /** Negative when the first status comes before the second, zero when they are the same step, else positive. */
    public static int compare(int first, int second) {
        // Example: compare(4, 13) is 4 − 6 = −2, so sent comes before read; compare(99, 0) is −1 −
        // 0 = −1.
        return rank(first) - rank(second);
    }
}
