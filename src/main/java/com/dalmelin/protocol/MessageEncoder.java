/*
 * Turns ProtocolNode trees into a compact binary form and sends it through a DataSink. Each node
 * is a list header counting its items, then its name, its attribute name and value strings, and at
 * most one payload: raw bytes, a length-prefixed copy of an InputStream, or a child list.
 * Dictionary strings become one or two byte codes, strings with '@' past the first character split
 * into user and server parts, and other strings are length-prefixed bytes, nibble-packed when
 * short and all digits or hex. The early returns that end each choice are taken while
 * MediaAttachment.copyCount is zero.
 */
package com.dalmelin.protocol;

import com.gb.atnfas.GB;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class MessageEncoder implements NodeSerializer {

    /**
     * Message prefixes for the range errors thrown below, filled by the static block at class
     * load; each index serves one check.
     */
    private static final String[] strings;

    /**
     * Receives every finished frame; reset and writeNodeWithFlags write to it, serialize never
     * does.
     */
    private final DataSink transport;
    /**
     * Used only when writeNodeWithFlags gets flag value 2.
     */
    private final CipherTransform cipher;
    /**
     * Maps token text to its code: a primary entry keeps its index, a secondary entry gets index
     * plus 256, so writeString can tell the two tables apart by range.
     */
    private final Hashtable tokenIndex;

    public MessageEncoder(DataSink output, CipherTransform cipher, String[] primaryTokens, String[] secondaryTokens) {
        this.transport = output;
        this.cipher = cipher;
        // Initial capacity sized so all tokens fit under the Hashtable default load factor of 0.75
        // without rehashing; 200 primary and 100 secondary tokens give 300 * 4 / 3 + 1 = 401.
        int estimatedLoadFactor = (primaryTokens.length + secondaryTokens.length) * 4 / 3 + 1;
        this.tokenIndex = new Hashtable(estimatedLoadFactor);

        // Null slots are skipped, so their indices never match a string; text present in both
        // tables keeps the secondary code because that loop runs later and put overwrites.
        for (int i = 0; i < primaryTokens.length; ++i) {
            if (primaryTokens[i] != null) {
                this.tokenIndex.put(primaryTokens[i], new Integer(i));
            }
            if (MediaAttachment.copyCount != 0) {
                break;
            }
        }

        for (int i = 0; i < secondaryTokens.length; ++i) {
            if (secondaryTokens[i] != null) {
                this.tokenIndex.put(secondaryTokens[i], new Integer(i + 256));
            }
            if (MediaAttachment.copyCount != 0) {
                break;
            }
        }
    }

    /**
     * Maps '0'-'9' to 0-9 and uppercase 'A'-'F' to 10-15; lowercase letters return -1, so such
     * text falls back to unpacked bytes.
     */
    private static int hexValue(int c) {
        switch (c) {
            case 48: // '0'
            case 49: // '1'
            case 50: // '2'
            case 51: // '3'
            case 52: // '4'
            case 53: // '5'
            case 54: // '6'
            case 55: // '7'
            case 56: // '8'
            case 57: // '9'
                return c - 48;

            case 65: // 'A'
            case 66: // 'B'
            case 67: // 'C'
            case 68: // 'D'
            case 69: // 'E'
            case 70: // 'F'
                return (c - 65) + 10;

            default:
                return -1;
        }
    }

    /**
     * Chooses the alphabet by the marker byte: 255 uses nibbleValue, 251 uses hexValue, any other
     * marker rejects every character.
     */
    private static int packedValue(int packing, int c) {
        switch (packing) {
            case 255:
                try {
                    return nibbleValue(c);
                } catch (IllegalArgumentException iae) {
                    throw iae;
                }
            case 251:
                return hexValue(c);
            default:
                return -1;
        }
    }

    /**
     * Writes a list size: 0 as the single byte 0, 1-255 as 248 plus one byte, 256-65535 as 249
     * plus two big-endian bytes, larger sizes throw IOException, and negative sizes fail in
     * writeUint8. Example: 6 gives 248, 6.
     */
    private static void writeLength(OutputStream output, int length) throws IOException {
        if (length == 0) {
            try {
                output.write(0);
            } catch (IllegalArgumentException iae) {
                try {
                    throw iae;
                } catch (IllegalArgumentException iae1) {
                    throw iae1;
                }
            }
            if (MediaAttachment.copyCount == 0) {
                return;
            }
        }
        if (length < 256) {
            try {
                output.write(248);
                writeUint8(output, length);
            } catch (IllegalArgumentException iae) {
                throw iae;
            }
            if (MediaAttachment.copyCount == 0) {
                return;
            }
        }
        if (length < 65536) {
            output.write(249);
            writeUint16(output, length);
            if (MediaAttachment.copyCount == 0) {
                return;
            }
        }
        throw new IOException(strings[3] + length);
    }

    @Override
    public void reset() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        baos.write(0);
        try {
            writeLength(baos, 1);
        } catch (IOException e) {
            // writeLength(1) cannot fail here, but the checked IOException still has to be
            // handled; sneakyThrow rethrows it unchecked.
            throw sneakyThrow(e);
        }
        baos.write(2);
        byte[] data = baos.toByteArray();
        transport.write(data, 0, data.length);
        transport.flush();
    }

    @Override
    public void writeNode(ProtocolNode node) {
        // Flags 1: a plain frame, flushed after writing.
        writeNodeWithFlags(node, 1);
    }

    @Override
    public void writeNodeWithFlags(ProtocolNode node, int flags) {
        // Bit value 1 flushes the sink after this write; bit value 2 encrypts the whole encoded
        // node. Example: flags 3 encrypts and flushes, flags 0 writes a plain frame without
        // flushing.
        boolean hasContinuation = (flags & 1) != 0;
        boolean useCipher = (flags & 2) != 0;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
        // Plain frames start with a 0 byte; encrypted frames get no such byte, and cipher.encrypt
        // is passed a one-byte array holding ByteCodec.FLAG_ENCRYPTED instead.
        if (!useCipher) {
            try {
                baos.write(0);
            } catch (IllegalArgumentException iae) {
                throw iae;
            }
        }

        try {
            writeNode(baos, node);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        byte[] stanza = baos.toByteArray();
        if (useCipher) {
            try {
                stanza = cipher.encrypt(stanza, 0, stanza.length, new byte[]{ByteCodec.FLAG_ENCRYPTED});
            } catch (IllegalArgumentException iae) {
                throw iae;
            }
        }

        try {
            // The whole frame goes to the sink in one write call, so the sink always sees complete
            // frames.
            transport.write(stanza, 0, stanza.length);
            if (hasContinuation) {
                transport.flush();
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }
    }

    @Override
    public byte[] serialize(ProtocolNode node) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
        try {
            writeNode(baos, node);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return baos.toByteArray();
    }

    /**
     * At most one of content, stream and children may be set; a second one throws IOException with
     * the count. The list size is 1 for the name, 2 per attribute, plus 1 if a payload exists: two
     * attributes and children give 1 + 4 + 1 = 6.
     */
    private void writeNode(OutputStream output, ProtocolNode node) throws IOException {
        boolean hashContent = node.children != null;
        int listItems = 0;
        if (hashContent) {
            listItems = 1;
        }

        if (node.content != null) {
            ++listItems;
        }

        if (node.stream != null) {
            ++listItems;
        }

        if (listItems > 1) {
            throw new IOException(strings[5] + listItems);
        }

        int attributeCount = node.attributes == null ? 0 : node.attributes.length * 2;
        ++attributeCount;
        listItems += attributeCount;
        try {
            writeLength(output, listItems);
            writeString(output, node.name, false);
            writeAttributes(output, node.attributes);
            if (node.content != null) {
                writeBytes(output, node.content, false);
                if (MediaAttachment.copyCount == 0) {
                    return;
                }
            }

            if (node.stream != null) {
                writeStream(output, node.stream, node.streamLength);
                if (MediaAttachment.copyCount == 0) {
                    return;
                }
            }

            // A node without payload ends after its attributes; an empty children array still
            // counts as a payload and writes a list size of 0, the single byte 0.
            if (node.children == null) {
                return;
            }

            // Children form their own list: a size header, then each child encoded recursively,
            // depth-first.
            writeLength(output, node.children.length);
            for (int i = 0; i < node.children.length; ++i) {
                writeNode(output, node.children[i]);
                if (MediaAttachment.copyCount != 0) {
                    break;
                }
            }
        } catch (IllegalArgumentException iae) {
            try {
                throw iae;
            } catch (IllegalArgumentException iae1) {
                throw iae1;
            }
        }
    }

    /**
     * Uses the same size markers as writeBytes (254 plus four bytes from 1048576 up, 253 plus
     * three bytes from 256 up, else 252 plus one byte), then copies exactly length bytes in
     * 8192-byte chunks; a stream that ends early throws IOException, and the stream is not closed
     * here.
     */
    private static void writeStream(OutputStream output, InputStream input, int length) throws IOException {
        header:
        {
            if (length >= 1048576) {
                output.write(254);
                writeInt32(output, length);
                if (MediaAttachment.copyCount == 0) {
                    break header;
                }
            }
            try {
                if (length >= 256) {
                    output.write(253);
                    writeUint20(output, length);
                    if (MediaAttachment.copyCount == 0) {
                        break header;
                    }
                }

                output.write(252);
                writeUint8(output, length);
            } catch (IllegalArgumentException iae) {
                throw iae;
            }
        }

        byte[] buf = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            // Never asks for more than remains, so bytes past length stay unread in the stream.
            int read = input.read(buf, 0, Math.min(buf.length, remaining));
            if (read == -1) {
                throw new IOException(strings[6]);
            }

            output.write(buf, 0, read);
            remaining -= read;
            if (MediaAttachment.copyCount != 0) {
                break;
            }
        }
    }

    /**
     * Writes marker 250, the user part through writeString with packing allowed, then the server
     * part without packing; a null user becomes the single byte 0. Example: user 12345 is all
     * digits, so it goes out nibble-packed.
     */
    private void writeJid(OutputStream output, String user, String server) throws IOException {
        try {
            output.write(250);
            if (user != null) {
                writeString(output, user, true);
                if (MediaAttachment.copyCount != 0) {
                    writeByte(output, 0);
                }
            } else {
                writeByte(output, 0);
            }
        } catch (IllegalArgumentException iae) {
            throw iae;
        }

        writeString(output, server, false);
    }

    /**
     * Tries the dictionary first; otherwise a '@' at position 1 or later sends the text to
     * writeJid, and text without '@' or starting with it is written as bytes. Tokens below 256
     * take one byte; higher ones take a byte 236-239 chosen by (token - 256) / 256, then the
     * remainder. Example: secondary index 300 is token 556, and 556 - 256 = 300 gives table 1 and
     * entry 44, written as 237, 44.
     */
    private void writeString(OutputStream output, String value, boolean secure) throws IOException {
        Integer t = (Integer) tokenIndex.get(value);
        boolean hasDot = t == null;
        if (hasDot) {
            int dotPos = value.indexOf('@');
            if (dotPos < 1) {
                writeBytes(output, ByteCodec.toBytes(value), secure);
                if (MediaAttachment.copyCount == 0) {
                    return;
                }
            }

            writeJid(output, value.substring(0, dotPos), value.substring(dotPos + 1));
            if (MediaAttachment.copyCount == 0) {
                return;
            }
        }

        int token = t;
        if (token < 256) {
            writeByte(output, token);
            if (MediaAttachment.copyCount == 0) {
                return;
            }
        }

        int normalized = token - 256;
        int dictIndex = normalized / 256;
        int entryIndex = normalized % 256;

        switch (dictIndex) {
            case 0:
                if (MediaAttachment.copyCount == 0) {
                    writeByte(output, 236);
                    writeByte(output, entryIndex);
                    return;
                }
            case 1:
                if (MediaAttachment.copyCount == 0) {
                    writeByte(output, 237);
                    writeByte(output, entryIndex);
                    return;
                }
            case 2:
                if (MediaAttachment.copyCount == 0) {
                    writeByte(output, 238);
                    writeByte(output, entryIndex);
                    return;
                }
            case 3:
                if (MediaAttachment.copyCount == 0) {
                    writeByte(output, 239);
                    writeByte(output, entryIndex);
                    return;
                }
            default:
                // Secondary indices of 1024 or more have no table byte and throw
                // IllegalArgumentException.
                throw new IllegalArgumentException(strings[1]);
        }
    }

    /**
     * Data of 1048576 bytes or more is written as 254 plus four length bytes, 256 or more as 253
     * plus three; shorter data may be nibble-packed when forceBinary is set, and otherwise becomes
     * 252 plus one length byte, followed by the raw bytes.
     */
    private static void writeBytes(OutputStream output, byte[] data, boolean forceBinary) throws IOException {
        int dataLength = data.length;
        if (dataLength >= 1048576) {
            try {
                output.write(254);
                writeInt32(output, dataLength);
            } catch (IllegalArgumentException iae) {
                throw iae;
            }
            if (MediaAttachment.copyCount == 0) {
                output.write(data);
                return;
            }
        }

        if (dataLength >= 256) {
            try {
                output.write(253);
                writeUint20(output, dataLength);
            } catch (IllegalArgumentException iae) {
                throw iae;
            }
            if (MediaAttachment.copyCount == 0) {
                output.write(data);
                return;
            }
        }

        byte[] binary = null;
        if (forceBinary) {
            // Tries the digit alphabet ('0'-'9', '-', '.') before uppercase hex, so text valid in
            // both gets marker 255; text matching neither, or 128 bytes or longer, stays unpacked.
            binary = packNibbles(255, data);
            if (binary != null) {
                output.write(255);
            }
            if (binary == null || MediaAttachment.copyCount != 0) {
                binary = packNibbles(251, data);
                if (binary != null) {
                    output.write(251);
                }
            }
        }

        if (binary != null) {
            // Header byte: the top bit marks an odd character count, the low bits hold the packed
            // length. Example: "123" packs to 0x12, 0x3F, so the output is 255, 0x80 | 2 = 130,
            // 0x12, 0x3F.
            output.write((dataLength & 1) << 7 | binary.length);
            if (MediaAttachment.copyCount == 0) {
                output.write(binary);
                return;
            }
            data = binary;
        }

        output.write(252);
        writeUint8(output, dataLength);
        output.write(data);
    }

    /**
     * Each attribute is name then value, and only values may be nibble-packed; a null array writes
     * nothing, matching the zero attribute items counted in writeNode.
     */
    private void writeAttributes(OutputStream output, NameValuePair[] attributes) throws IOException {
        if (attributes != null) {
            for (int i = 0; i < attributes.length; ++i) {
                writeString(output, attributes[i].name, false);
                writeString(output, attributes[i].value, true);
                if (MediaAttachment.copyCount != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Packs two characters per byte, the first in the high nibble, and pads an odd count's last
     * low nibble with 15. Returns null for any character outside the alphabet, and for 128 or more
     * bytes since out is never allocated. Example: "12.5" gives 0x12, 0xB5.
     */
    private static byte[] packNibbles(int packing, byte[] data) {
        byte[] out = null;
        int length = data.length;
        if (length < 128) {
            out = new byte[(length + 1) / 2];

            for (int i = 0; i < length; ++i) {
                // data holds signed bytes, so any value above 127 arrives negative and is rejected
                // as -1.
                int packedValue = packedValue(packing, data[i]);
                if (packedValue == -1) {
                    return null;
                }

                int shift = (1 - i % 2) * 4;
                out[i / 2] = (byte) (out[i / 2] | (byte) (packedValue << shift));
                if (MediaAttachment.copyCount != 0) {
                    break;
                }
            }

            try {
                if (length % 2 == 1) {
                    out[out.length - 1] = (byte) (out[out.length - 1] | 15);
                }
            } catch (IllegalArgumentException iae) {
                throw iae;
            }
        }

        return out;
    }

    /**
     * Digits map to 0-9, '-' to 10 and '.' to 11; values 12-15 are never returned.
     */
    private static int nibbleValue(int c) {
        switch (c) {
            case 45: // '-'
            case 46: // '.'
                return (c - 45) + 10;
            case 48: // '0'
            case 49: // '1'
            case 50: // '2'
            case 51: // '3'
            case 52: // '4'
            case 53: // '5'
            case 54: // '6'
            case 55: // '7'
            case 56: // '8'
            case 57: // '9'
                return c - 48;
            default:
                return -1;
        }
    }

    /**
     * Rejects anything outside 0-255 with IOException instead of truncating it.
     */
    private static void writeUint8(OutputStream output, int value) throws IOException {

        if (value >= 0 && value < 256) {
            output.write(value & 255);
            return;
        }

        throw new IOException(strings[4] + value);

    }

    /**
     * Three big-endian bytes, the first holding only bits 16-19. Example: 300000 (0x493E0) writes
     * 0x04, 0x93, 0xE0.
     */
    private static void writeUint20(OutputStream output, int value) throws IOException {

        if (value >= 0 && value < 1048576) {
            int b1 = (value & 983040) >> 16;
            int b2 = (value & '\uff00') >> 8;
            int b3 = value & 255;
            output.write(b1);
            output.write(b2);
            output.write(b3);
            return;
        }
        throw new IOException(strings[7] + value);
    }

    /**
     * Two big-endian bytes; 65535 writes 0xFF, 0xFF.
     */
    private static void writeUint16(OutputStream output, int value) throws IOException {
        if (value >= 0 && value < 65536) {
            int b1 = (value & '\uff00') >> 8;
            int b2 = value & 255;
            output.write(b1);
            output.write(b2);
            return;
        }
        throw new IOException(strings[2] + value);
    }

    /**
     * Used for token codes and table bytes; out-of-range values throw with the fixed message
     * strings[0] and no value.
     */
    private static void writeByte(OutputStream output, int value) throws IOException {
        if (value >= 0 && value <= 255) {
            output.write((byte) value);
            return;
        }
        throw new IOException(strings[0]);
    }

    /**
     * Four big-endian bytes; negatives are refused first, so masking the top byte with 0x7F000000
     * loses nothing.
     */
    private static void writeInt32(OutputStream output, int value) throws IOException {
        if (value < 0) {
            throw new IOException(strings[8] + value);
        }
        int b1 = (value & 2130706432) >> 24;
        int b2 = (value & 16711680) >> 16;
        int b3 = (value & '\uff00') >> 8;
        int b4 = value & 255;
        output.write(b1);
        output.write(b2);
        output.write(b3);
        output.write(b4);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats the branch as ending, while the unchecked cast lets the original IOException
        // escape unwrapped.
        throw (T) thrown;
    }

    static {
        // Fills values[0] through values[8] one per pass: the first pass (phase -1) sets index 0,
        // phases 0 to 6 set indices 1 to 7, and phase 7 sets index 8 and publishes the array to
        // strings. Each pass XORs the text with a five-key cycle before GB.StartApp.
        String[] values = new String[9];
        String text = "";
        byte phase = -1;
        String[] target = values;
        short index = 0;

        while(true) {
            char[] chars = text.toCharArray();
            int len = chars.length;

            for(int j = 0; len > j; ++j) {
                char c = chars[j];
                byte key;
                switch(j % 5) {
                    case 0:
                        key = 41;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 22;
                        break;
                    default:
                        key = 65;
                }

                chars[j] = (char)(c ^ key);
            }

            text = GB.StartApp((new String(chars)).intern());
            switch(phase) {
                case 0:
                    target[index] = text;
                    target = values;
                    index = 2;
                    phase = 1;
                    text = "";
                    continue;
                case 1:
                    target[index] = text;
                    target = values;
                    index = 3;
                    phase = 2;
                    text = "";
                    continue;
                case 2:
                    target[index] = text;
                    target = values;
                    index = 4;
                    phase = 3;
                    text = "";
                    continue;
                case 3:
                    target[index] = text;
                    target = values;
                    index = 5;
                    text = "";
                    phase = 4;
                    continue;
                case 4:
                    target[index] = text;
                    target = values;
                    index = 6;
                    text = "";
                    phase = 5;
                    continue;
                case 5:
                    target[index] = text;
                    target = values;
                    index = 7;
                    text = "";
                    phase = 6;
                    continue;
                case 6:
                    target[index] = text;
                    target = values;
                    index = 8;
                    text = "";
                    phase = 7;
                    continue;
                case 7:
                    target[index] = text;
                    strings = values;
                    break;
                default:
                    target[index] = text;
                    target = values;
                    index = 1;
                    text = "";
                    phase = 0;
                    continue;
            }
            break;
        }
    }
}
