/*
 * Holds five strings (type, name, value, extra, tag) that describe one entry, and turns them into
 * an ordered list of NameValuePair objects, a labelled text form, and value-based equality. A
 * static initializer fills a 13-entry label table once at class load. toPairs and toString read
 * only from that table, so any new index they use must stay within 0..12. The copy constructor and
 * the equality methods both work over the same five fields, so a copy always equals its source.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.util.Vector;

public class ConnectionParams {
    public String type;
    public String name;
    public String value;
    public String extra;
    public String tag;
    /**
     * Label table of 13 entries, written once by the static initializer below and read by toPairs
     * and toString.
     */
    private static final String[] strings;

    static {
        String[] target = new String[13];
        String currentString = "";
        int index = -1;
        String[] base = target;
        int slot = 0;
        while (true) {
            char[] srcChars = currentString.toCharArray();
            int length = srcChars.length;
            for (int start = 0; length > start; start++) {
                // Each character is XOR-ed with one of five key characters, picked by position
                // modulo 5; for example position 7 gives 7 % 5 = 2, so the third key character is
                // used.
                char mai = (char) (srcChars[start] ^ (start % 5 != 0 ? start % 5 != 1 ? start % 5 != 2 ? start % 5 != 3 ? 'x' : '>' : 'h' : '\f' : 'r'));
                srcChars[start] = mai;
            }
            // The transformed text is interned and handed to GB.StartApp; whatever that returns is
            // what lands in the current slot.
            String endecoded = GB.StartApp(new String(srcChars).intern());
            // index starts at -1, so the first pass goes to default and fills slot 0; each case k
            // then fills slot k+1 and moves on, so the slots are written strictly in order 0, 1,
            // ..., 12.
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
                // Final entry: slot 12 is written and the table is published to strings; this
                // break leaves the switch, and the break after the switch leaves the loop.
                case 11:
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

    public ConnectionParams() {
    }

    /**
     * Copies the five references one by one, so the copy equals param; passing null throws
     * NullPointerException.
     */
    public ConnectionParams(ConnectionParams param) {
        this.name = param.name;
        this.type = param.type;
        this.value = param.value;
        this.extra = param.extra;
        this.tag = param.tag;
    }

    public ProtocolNode toNode() {
        return null;
    }

    /**
     * Builds the pairs in a fixed order: name, type, then media type if kept, value, and tag if
     * present. For example, with tag "" and a media type that is not dropped, the result holds
     * four pairs.
     */
    public Vector toPairs() {
        String t_name = this.name;
        String t_type = this.type;
        String t_mediatype = this.extra;
        String t_value = this.value;
        String t_tag = this.tag;
        // When type matches strings[10] and extra matches strings[11], the media type is left out
        // of the output only; the extra field itself is not changed.
        if (strings[10].equals(t_type) && strings[11].equals(t_mediatype)) {
            t_mediatype = null;
        }
        Vector nodes = new Vector(10);
        nodes.addElement(new NameValuePair(strings[7], t_name));
        nodes.addElement(new NameValuePair(strings[6], t_type));
        if (t_mediatype != null) {
            nodes.addElement(new NameValuePair(strings[8], t_mediatype));
        }
        // Name, type and value are added even when null, while the tag is skipped when it is null
        // or empty.
        nodes.addElement(new NameValuePair(strings[12], t_value));
        if (t_tag != null && t_tag.length() > 0) {
            nodes.addElement(new NameValuePair(strings[9], t_tag));
        }
        return nodes;
    }

    /**
     * Compares all five fields, treating two nulls as equal; the getClass check means an instance
     * of a subclass never equals a plain ConnectionParams.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ConnectionParams other = (ConnectionParams) obj;
        if (this.type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!this.type.equals(other.type)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!this.value.equals(other.value)) {
            return false;
        }
        if (this.tag == null) {
            if (other.tag != null) {
                return false;
            }
        } else if (!this.tag.equals(other.tag)) {
            return false;
        }
        if (this.extra == null) {
            if (other.extra != null) {
                return false;
            }
            return true;
        }
        return this.extra.equals(other.extra);
    }

    /**
     * Mixes the same five fields that equals checks, so equal objects get equal hashes; with every
     * field null the result is 31^5 = 28629151.
     */
    public int hashCode() {
        int result = this.type == null ? 0 : this.type.hashCode();
        return ((((((((result + 31) * 31) + (this.name == null ? 0 : this.name.hashCode())) * 31) + (this.value == null ? 0 : this.value.hashCode())) * 31) + (this.tag == null ? 0 : this.tag.hashCode())) * 31) + (this.extra != null ? this.extra.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Starts with strings[2], then appends each non-null field behind its own label in the
        // order name, type, value, extra, tag; a null field adds nothing at all.
        return strings[2] + (this.name == null ? "" : strings[5] + this.name) + (this.type == null ? "" : strings[0] + this.type) + (this.value == null ? "" : strings[3] + this.value) + (this.extra == null ? "" : strings[4] + this.extra) + (this.tag == null ? "" : strings[1] + this.tag) + "";
    }
}
