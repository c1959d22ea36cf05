/*
 * Carries a duration alongside the connection parameters given to the superclass and turns it into
 * a protocol node with one attribute holding the duration as decimal text. A zero or negative
 * duration produces no node. The element and attribute names come from a two-entry table built
 * once at class load.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

public class DurationNode extends ConnectionParams {

    /**
     * Index 0 is the element name and index 1 the attribute name, as toNode uses them.
     */
    private static final String[] strings;

    public long duration;

    /**
     * Stores seconds unchanged with no range check; negative values are kept but yield no node.
     */
    public DurationNode(ConnectionParams base, long seconds) {
        super(base);
        this.duration = seconds;
    }

    @Override
    public ProtocolNode toNode() {
        // Example: duration 30 gives a node whose attribute value is "30"; duration 0 returns
        // null, so callers must handle a missing node.
        return duration > 0L
                ? new ProtocolNode(strings[0], new NameValuePair[]{new NameValuePair(strings[1], String.valueOf(duration))})
                : null;
    }

    static {
    
        // Two passes: the first (phase -1) fills index 0 and switches to index 1, the second
        // (phase 0) fills index 1 and publishes the array; each text is XORed with a five-key
        // cycle before GB.StartApp.
        String[] ids = new String[2];
        String enc = "";
        int phase = -1;
        String[] arr = ids;
        int i = 0;
        while (true) {
            char[] chars = enc.toCharArray();
            int len = chars.length;
            for (int j = 0; len > j; ++j) {

                char key;
                switch (j % 5) {
                    case 0:
                        key = (char) 50;
                        break;
                    case 1:
                        key = (char) 106;
                        break;
                    case 2:
                        key = (char) 39;
                        break;
                    case 3:
                        key = (char) 79;
                        break;
                    default:
                        key = (char) 18;
                        break;
                }

                chars[j] = (char) (chars[j] ^ key);
            }

            String decoded = GB.StartApp((new String(chars)).intern());
            switch (phase) {
                case 0:
                    arr[i] = decoded;
                    strings = ids;
                    break;
                default:
                    arr[i] = decoded;
                    arr = ids;
                    i = 1;
                    enc = "";
                    phase = 0;
                    continue;
            }
            break;
        }
    }
}
