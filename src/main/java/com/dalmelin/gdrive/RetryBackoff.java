/*
 * Paces retries with exponential backoff and random jitter. shouldRetry allows attempts 0 through
 * 11. sleepBackoff blocks the calling thread for a delay that roughly doubles with each attempt,
 * drawing from one Random shared by all callers. The delay is logged between the two messages
 * entries before sleeping.
 */
package com.dalmelin.gdrive;

import com.gb.atnfas.GB;
import com.lanvedor.util.Log;

import java.util.Random;

final class RetryBackoff {
    private static final String[] messages;
    private static final Random random;

    static {
        // Fills messages slot 0 then slot 1: the default branch moves from index 0 to 1, and the
        // second pass, with stage 0, breaks out.
        String[] decoded = new String[2];
        String encoded = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 97;
                        break;
                    case 2:
                        key = 80;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 10;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String value = GB.StartApp(new String(chars).intern());
            decoded[index] = value;
            switch (stage) {
                case 0:
                    break;
                default:
                    index = 1;
                    encoded = "";
                    stage = 0;
                    continue;
            }
            break;
        }
        messages = decoded;
        random = new Random();
    }

    public static void sleepBackoff(int attempt) {
        try {
            // The window is 2^attempt seconds in milliseconds, for example 8000 for attempt 3.
            // Attempt 11, the last one shouldRetry allows, gives 2,048,000. Attempt 22 or more
            // would overflow int, and nextInt rejects a non-positive bound.
            int window = (1 << attempt) * 1000;
            int half = window / 2;
            // Gives a delay in [half, window + half), for example 4000 to 11999 ms for attempt 3,
            // or 500 to 1499 ms for attempt 0.
            int delay = random.nextInt(window) + half;
            Log.i(messages[0] + delay + messages[1]);
            // An InterruptedException from sleep reaches the caller unchecked through sneakyThrow,
            // with the thread's interrupt status already cleared by sleep.
            Thread.sleep(delay);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean shouldRetry(int attempt) {
        // Attempts 0 to 11 return true and 12 or more return false, so at most twelve backoff
        // sleeps follow this check.
        return attempt < 12;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the Throwable unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
