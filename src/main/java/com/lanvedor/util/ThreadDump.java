/*
 * Builds a text dump of every live thread's state, id and stack frames, wrapped in the Log header
 * and footer. The three label fragments are built once, when the class loads.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.util.Map;

public class ThreadDump {

    private static final String strings[];

    static {
        String decoded[] = new String[3];
        String prev = "";
        // The state i steps -1, 0, 1, so the three passes fill slots 0, 1 and 2 in order before
        // the break.
        int i = -1;
        String[] tempDecoded = decoded;
        int index = 0;

        do {
            char chars[] = prev.toCharArray();
            int length = chars.length;
            for (int j = 0; length > j; j++) {
                // Each character is XORed with one of five keys chosen by its index mod 5, then
                // GB.StartApp is applied.
                char key = chars[j];
                switch (j % 5) {
                    case 0:
                        key ^= '8';
                        break;
                    case 1:
                        key ^= '\033';
                        break;
                    case 2:
                        key ^= '\177';
                        break;
                    case 3:
                        key ^= 'f';
                        break;
                    default:
                        key ^= 'E';
                        break;
                }
                chars[j] = (char) key;
            }
            prev = new String(chars).intern();
            prev = GB.StartApp(prev);
            switch (i) {
                case 0:
                    decoded[index] = prev;
                    index = 2;
                    prev = "";
                    i = 1;
                    continue;
                case 1:
                    decoded[index] = prev;
                    tempDecoded = decoded;
                    break;
                default:
                    decoded[index] = prev;
                    prev = "";
                    index = 1;
                    i = 0;
                    continue;
            }
            break;
        } while (true);

        strings = tempDecoded;
    }

    public ThreadDump() {
    }

    public static String dumpAllThreads() {
        boolean forceConsole = (Log.forceConsole != 0);
        // A snapshot taken at call time, in map iteration order. Threads started afterwards are
        // not included.
        Map stacks = Thread.getAllStackTraces();
        StringBuilder dump = new StringBuilder("\n");
        for (Object o : stacks.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            Thread thread = (Thread) entry.getKey();
            StackTraceElement trace[] = (StackTraceElement[]) entry.getValue();
            appendThread(thread, trace, dump);
            // When Log.forceConsole is nonzero, only the first thread is written.
            if (forceConsole)
                break;
        }

        return dump.toString();
    }

    private static void appendThread(Thread thread, StackTraceElement trace[], StringBuilder dump) {
        boolean forceConsole = (Log.forceConsole != 0);
        // Line layout: strings[0], state, strings[2], id. Each frame line then starts with
        // strings[1], so a thread with 2 frames adds 5 lines, counting the header and footer
        // lines.
        dump.append(strings[0]).append(thread.getState()).append(strings[2]).append(thread.getId()).append('\n');
        dump.append(Log.getLogHeader()).append('\n');
        int length = trace.length;
        for (int i = 0; length > i; i++) {
            StackTraceElement traceElement = trace[i];
            dump.append(strings[1]).append(traceElement.toString()).append('\n');

            if (forceConsole)
                break;

        }

        dump.append(Log.getFooter()).append('\n');
    }

}
