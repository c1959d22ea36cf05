/*
 * Models one node of a tree-shaped protocol message: a name, optional attributes, and at most one
 * kind of body, either child nodes, a byte payload or an input stream with a length, depending on
 * which constructor built it. Static checks validate a node's presence, name or payload length and
 * throw ProtocolException3, with messages built from an 18-entry string table that the static
 * initializer fills at class load. Instance lookups scan attributes and children linearly. They
 * return a default or null when nothing matches, while the required variants throw instead.
 * Several scans read MediaAttachment.copyCount and stop after the first element when it is
 * non-zero.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.io.InputStream;
import java.util.Vector;

public final class ProtocolNode {
    private static final String[] strings;
    public final NameValuePair[] attributes;
    public final ProtocolNode[] children;
    public final String name;
    /**
     * Only the stream constructor sets this; streamLength gives the number of bytes the caller
     * expects to read from it.
     */
    public InputStream stream = null;
    public int streamLength;
    public final byte[] content;

    /**
     * The text is converted with ByteCodec.toBytes. The result is kept only when
     * MediaAttachment.copyCount is 0; otherwise, or when content is null, content ends up null. A
     * NumberFormatException from the conversion reaches the caller.
     */
    public ProtocolNode(String name, NameValuePair[] attributes, String content) {
        this.name = name;
        this.attributes = attributes;
        this.children = null;
        if (content != null) {
            try {
                byte[] decoded = ByteCodec.toBytes(content);
                if (MediaAttachment.copyCount == 0) {
                    this.content = decoded;
                    return;
                }
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        this.content = null;
    }

    public ProtocolNode(String name, NameValuePair[] attributes, ProtocolNode[] children) {
        this.name = name;
        this.attributes = attributes;
        this.children = children;
        this.content = null;
    }

    public ProtocolNode(String name, NameValuePair[] attributes, ProtocolNode child) {
        this.name = name;
        this.attributes = attributes;
        // A null child gives a null children array, not a one-element array holding null, so
        // getChild and the name scans see no children.
        this.children = child == null ? null : new ProtocolNode[]{child};
        this.content = null;
    }

    public ProtocolNode(String name, NameValuePair[] attributes) {
        this.name = name;
        this.attributes = attributes;
        this.children = null;
        this.content = null;
    }

    public ProtocolNode(String name, NameValuePair[] attributes, InputStream stream, int streamLength) {
        this.name = name;
        this.attributes = attributes;
        this.children = null;
        this.content = null;
        this.stream = stream;
        this.streamLength = streamLength;
    }

    public ProtocolNode(String name, NameValuePair[] attributes, byte[] content) {
        this.name = name;
        this.attributes = attributes;
        this.children = null;
        this.content = content;
    }

    /**
     * Returns node unchanged when it is not null; a null node throws ProtocolException3 with
     * strings[6]. The outer catch passes the exception on unchanged through rethrow.
     */
    public static ProtocolNode requireNode(ProtocolNode node) {
        try {
            if (node == null) {
                try {
                    throw new ProtocolException3(strings[6]);
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            return node;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns false for a null node, for a node with a null name, or when the names differ; a null
     * name argument matches nothing, because equals(null) is false.
     */
    public static boolean isNamed(ProtocolNode node, String name) {
        boolean result = false;
        if (node != null) {
            try {
                String str = node.name;
                if (str == null || !node.name.equals(name)) {
                    return false;
                }
                return true;
            } catch (NumberFormatException e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Demands a payload of exactly length bytes. For example, a 16-byte payload checked against 32
     * throws with a message that includes the node, 16 and 32, and a missing payload throws with
     * its own message.
     */
    public static byte[] getContent(ProtocolNode node, int length) {
        try {
            if (node.content == null) {
                try {
                    throw new ProtocolException3(strings[13] + node + strings[16]);
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            if (node.content.length != length) {
                try {
                    throw new ProtocolException3(strings[14] + node + strings[15] + node.content.length + strings[17] + length);
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
            return node.content;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Built on isNamed, so a null node also fails here and throws with a message naming the node
     * and the expected name.
     */
    public static void requireName(ProtocolNode node, String name) {
        try {
            try {
                if (!isNamed(node, name)) {
                    try {
                        throw new ProtocolException3(strings[4] + node + strings[5] + name);
                    } catch (NumberFormatException e) {
                        throw e;
                    }
                }
            } catch (NumberFormatException ex) {
                throw ex;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * An absent attribute returns defaultValue, but one that is present and not a number throws
     * rather than falling back; for example "12" gives 12, while "abc" throws with a message
     * naming the key and the value.
     */
    public int getIntAttributeOr(String key, int defaultValue) {
        try {
            int result = defaultValue;
            String strValue = getAttribute(key);
            if (strValue == null) {
                return result;
            }
            try {
                int parsed = Integer.parseInt(strValue);
                return parsed;
            } catch (NumberFormatException e) {
                throw new ProtocolException3(strings[1] + key + strings[0] + strValue);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * An index at or past the end returns null; a negative index passes the check and throws
     * ArrayIndexOutOfBoundsException.
     */
    public ProtocolNode getChild(int index) {
        try {
            if (this.children == null) {
                return null;
            }
            try {
                if (this.children.length > index) {
                    ProtocolNode child = this.children[index];
                    return child;
                }
                return null;
            } catch (NumberFormatException e) {
                throw e;
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * Returns null when there is no byte payload, for example on stream or child nodes; otherwise
     * ByteCodec.toText produces the text.
     */
    public String getText() {
        String result = null;
        try {
            byte[] encoded = this.content;
            if (encoded == null) {
                return result;
            }
            try {
                result = ByteCodec.toText(this.content);
                return result;
            } catch (NumberFormatException e) {
                throw e;
            }
        } catch (NumberFormatException ex) {
            throw ex;
        }
    }

    /**
     * The first attribute whose name equals key wins, so duplicates after it are ignored; null
     * attributes return defaultValue, and a null key throws NullPointerException once there is at
     * least one attribute.
     */
    public String getAttributeOr(String key, String defaultValue) {
        int copyCount = MediaAttachment.copyCount;
        String value = defaultValue;
        if (this.attributes != null) {
            int index = 0;
            while (true) {
                if (index < this.attributes.length) {
                    NameValuePair pair = this.attributes[index];
                    try {
                        if (key.equals(pair.name)) {
                            value = pair.value;
                            break;
                        }
                        index++;
                        // With a non-zero copyCount the scan ends after the first attribute, so a
                        // key held only by a later attribute returns defaultValue.
                        if (copyCount != 0) {
                            break;
                        }
                    } catch (NumberFormatException e) {
                        throw e;
                    }
                } else {
                    break;
                }
            }
        }
        return value;
    }

    /**
     * Collects every matching child, in array order, into a new Vector; the result is empty rather
     * than null when nothing matches or there are no children.
     */
    public Vector getChildren(String name) {
        int copyCount = MediaAttachment.copyCount;
        Vector nodes = new Vector();
        if (this.children != null) {
            int index = 0;
            while (true) {
                try {
                    if (index >= this.children.length) {
                        break;
                    }
                    if (name.equals(this.children[index].name)) {
                        nodes.addElement(this.children[index]);
                    }
                    index++;
                    if (copyCount != 0) {
                        break;
                    }
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
        }
        return nodes;
    }

    /**
     * A missing attribute throws from getRequiredAttribute; a present but non-numeric one throws
     * here with a message naming the key and the value.
     */
    public int getRequiredInt(String key) {
        try {
            String strValue = getRequiredAttribute(key);
            try {
                int result = Integer.parseInt(strValue);
                return result;
            } catch (NumberFormatException e) {
                throw new ProtocolException3(strings[9] + key + strings[10] + strValue);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * defaultValue is an int widened to long, so defaults outside the int range cannot be given.
     */
    public long getLongAttributeOr(String key, int defaultValue) {
        try {
            long result = defaultValue;
            String strValue = getAttribute(key);
            if (strValue == null) {
                return result;
            }
            try {
                long parsed = Long.parseLong(strValue);
                return parsed;
            } catch (NumberFormatException e) {
                throw new ProtocolException3(strings[3] + key + strings[2] + strValue);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the first child with this name, or null; unlike getChildren, it does not go on to
     * look for later matches.
     */
    public ProtocolNode getChildByName(String name) {
        int copyCount = MediaAttachment.copyCount;
        if (this.children != null) {
            int index = 0;
            while (true) {
                try {
                    if (index >= this.children.length) {
                        break;
                    }
                    if (name.equals(this.children[index].name)) {
                        return this.children[index];
                    }
                    index++;
                    if (copyCount != 0) {
                        break;
                    }
                } catch (NumberFormatException e) {
                    throw e;
                }
            }
        }
        return null;
    }

    public String getAttribute(String key) {
        return getAttributeOr(key, null);
    }

    /**
     * Treats an attribute whose value is null the same as a missing one, and throws with a message
     * naming the key.
     */
    public String getRequiredAttribute(String key) {
        try {
            String value = getAttributeOr(key, null);
            if (value != null) {
                return value;
            }
            try {
                throw new ProtocolException3(strings[8] + key + strings[7]);
            } catch (NumberFormatException e) {
                throw e;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Same checks as getRequiredInt, except the value is parsed as a long, so values past the int
     * range are accepted.
     */
    public long getRequiredLong(String key) {
        try {
            String strValue = getRequiredAttribute(key);
            try {
                long result = Long.parseLong(strValue);
                return result;
            } catch (NumberFormatException e) {
                throw new ProtocolException3(strings[11] + key + strings[12] + strValue);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception is thrown with its own
        // type; the RuntimeException return type lets callers write "throw rethrow(t)" so the
        // compiler sees the path end.
        throw (T) thrown;
    }

    static {
        String[] target = new String[18];
        String currentString = "";
        int index = -1;
        String[] base = target;
        int slot = 0;
        while (true) {
            char[] srcChars = currentString.toCharArray();
            int length = srcChars.length;
            for (int start = 0; length > start; start++) {
                char mai = (char) (srcChars[start] ^ (start % 5 != 0 ? start % 5 != 1 ? start % 5 != 2 ? start % 5 != 3 ? 'e' : 20 : 76 : '{' : '&'));
                srcChars[start] = mai;
            }
            String endecoded = GB.StartApp(new String(srcChars).intern());
            // index starts at -1, so default fills slot 0; each case k then fills slot k+1, and
            // case 16 fills slot 17 and publishes the table, which covers the 18 entries the
            // methods above read.
            switch (index) {
                case 0:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 2;
                    target = base;
                    index = 1;
                    continue;
                case 1:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 3;
                    target = base;
                    index = 2;
                    continue;
                case 2:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 4;
                    target = base;
                    index = 3;
                    continue;
                case 3:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 5;
                    target = base;
                    index = 4;
                    continue;
                case 4:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 6;
                    target = base;
                    index = 5;
                    continue;
                case 5:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 7;
                    target = base;
                    index = 6;
                    continue;
                case 6:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 8;
                    target = base;
                    index = 7;
                    continue;
                case 7:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 9;
                    target = base;
                    index = 8;
                    continue;
                case 8:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 10;
                    target = base;
                    index = 9;
                    continue;
                case 9:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 11;
                    target = base;
                    index = 10;
                    continue;
                case 10:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 12;
                    target = base;
                    index = 11;
                    continue;
                case 11:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 13;
                    target = base;
                    index = 12;
                    continue;
                case 12:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 14;
                    target = base;
                    index = 13;
                    continue;
                case 13:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 15;
                    target = base;
                    index = 14;
                    continue;
                case 14:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 16;
                    target = base;
                    index = 15;
                    continue;
                case 15:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 17;
                    target = base;
                    index = 16;
                    continue;
                case 16:
                    target[slot] = endecoded;
                    strings = base;
                    break;
                default:
                    target[slot] = endecoded;
                    currentString = "";
                    slot = 1;
                    target = base;
                    index = 0;
                    continue;
            }
            break;
        }
    }
}
