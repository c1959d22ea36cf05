/*
 * Reads an HPROF-style heap dump from an HprofStream. parse reads a zero-terminated header string,
 * the id size and a long, then loops over top-level records made of a tag, an int and an unsigned
 * length. Heap dump segments (tags 12 and 28) are walked sub-record by sub-record in skipRecords,
 * and other records are skipped by their length. Each sub-record handler consumes its bytes and
 * returns how many it read, which skipRecords subtracts from the segment's remaining length. The
 * protected read methods are hooks for subclasses, and idSize and header are set in parse before
 * any of them run.
 */
package com.dalmelin.memory.dump;

import com.gb.atnfas.GB;
import com.dalmelin.WAAppCompatActivity;

import java.io.EOFException;

public class DumpParser {
    /**
     * Message texts built once in the static block; readId uses index 0 and skipRecords uses the
     * rest in its errors and log line.
     */
    private static final String[] strings;

    static {
        // Decodes the obfuscated message strings.
        String[] encoded = {"", "", "", "", "", ""};
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key pattern restarts at position 5.
        String[] strArray = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 52;
                        break;
                    case 1:
                        key = 32;
                        break;
                    case 2:
                        key = 119;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 64;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            strArray[n] = GB.StartApp(new String(chars).intern());
        }
        strings = strArray;
    }

    protected final HprofStream reader;
    /**
     * Width in bytes of every object id, read from the dump header; readId accepts only 1, 2, 4 or
     * 8.
     */
    int idSize;
    /**
     * Per-type value sizes; parse gives it idSize so that object-typed values are sized as ids.
     */
    TypeSizeTable header;

    public DumpParser(HprofStream reader) {
        this.reader = reader;
    }

    /**
     * Reads bytes as chars until a zero byte, which is consumed but not appended; a byte above 127
     * is sign-extended and becomes a high char.
     */
    private String readString() {
        int counter = FieldType.counter;
        StringBuilder str = new StringBuilder();
        byte b = reader.readByte();
        while (b != 0) {
            str.append((char) b);
            b = reader.readByte();
            if (counter != 0) {
                break;
            }
        }
        return str.toString();
    }

    /**
     * bytesToSkip starts as the segment length. Each pass reads a one-byte sub-record tag and
     * subtracts 1 plus the bytes its handler reports, so the loop ends once the segment is
     * consumed. A tag without a case raises IllegalArgumentException naming the tag and the
     * stream's remaining count.
     */
    private void skipRecords(long bytesToSkip) {
        int counter = FieldType.counter;
        while (bytesToSkip > 0) {
            int tag = readUnsignedByte();
            --bytesToSkip;
            // With the counter set, a handled record falls through to the next case.
            switch (tag) {
                // Tag 254 holds an int and an id, 4 + idSize bytes.
                case 254:
                    reader.readInt();
                    readId();
                    bytesToSkip -= 4 + idSize;
                    if (counter == 0) {
                        continue;
                    }
                // These root records hold a single id.
                case 5:
                case 7:
                case 137:
                case 138:
                case 139:
                case 140:
                case 141:
                case 144:
                case 255:
                    bytesToSkip -= skipId();
                    if (counter == 0) {
                        continue;
                    }
                case 142:
                    bytesToSkip -= skipRootUnknown();
                    if (counter == 0) {
                        continue;
                    }
                default:
                    throw new IllegalArgumentException(strings[5] + tag +
                            strings[1] + reader.remaining() + strings[3]);
                // Tag 1 holds two ids, 2 * idSize bytes in all.
                case 1:
                    bytesToSkip -= skipId();
                    readId();
                    bytesToSkip -= idSize;
                    if (counter == 0) {
                        continue;
                    }
                case 2:
                case 3:
                    bytesToSkip -= skipRootJavaFrame();
                    if (counter == 0) {
                        continue;
                    }
                case 4:
                    bytesToSkip -= skipStackFrame();
                    if (counter == 0) {
                        continue;
                    }
                case 6:
                    bytesToSkip -= skipRootJni();
                    if (counter == 0) {
                        continue;
                    }
                case 8:
                    bytesToSkip -= skipStackTrace();
                    if (counter == 0) {
                        continue;
                    }
                // Class, instance, object array and primitive array dumps go through the
                // overridable hooks, so subclasses see each of them.
                case 32:
                    bytesToSkip -= readClassDump();
                    if (counter == 0) {
                        continue;
                    }
                case 33:
                    bytesToSkip -= readInstanceDump();
                    if (counter == 0) {
                        continue;
                    }
                case 34:
                    bytesToSkip -= readObjectArray();
                    if (counter == 0) {
                        continue;
                    }
                case 35:
                    bytesToSkip -= readPrimitiveArray();
                    if (counter == 0) {
                        continue;
                    }
                // Tag 195 is consumed as a primitive array and then always ends the parse with an
                // exception, which parse passes on.
                case 195:
                    System.err.println(strings[2]);
                    bytesToSkip -= readPrimitiveArray();
                    throw new IllegalArgumentException(strings[4]);
            }
        }
    }

    private int skipRootUnknown() {
        readId();
        reader.readInt();
        reader.readInt();
        return idSize + 4 + 4;
    }

    private int skipRootJni() {
        readId();
        reader.readInt();
        return idSize + 4;
    }

    /**
     * Has the same idSize + 4 + 4 layout as skipRootUnknown and skipStackTrace, but skips it in
     * one call instead of reading the fields.
     */
    private int skipRootJavaFrame() {
        skip(idSize + 4 + 4);
        return idSize + 4 + 4;
    }

    private int skipId() {
        skip(idSize);
        return idSize;
    }

    private int skipStackTrace() {
        readId();
        reader.readInt();
        reader.readInt();
        return 4 + 4 + idSize;
    }

    private int skipStackFrame() {
        readId();
        reader.readInt();
        return 4 + idSize;
    }

    /**
     * Masks to 32 bits, so a length of 0x80000000 becomes 2147483648 instead of a negative long.
     */
    private long readUnsignedInt() {
        return reader.readInt() & 0x00ffffffffL;
    }

    /**
     * reader.skip is given the current position plus the count, that is, an absolute target.
     */
    protected void skip(long bytesToSkip) {
        reader.skip(reader.position() + bytesToSkip);
    }

    /**
     * Masks off sign extension, so a short of -1 reads as 65535.
     */
    protected int readUnsignedShort() {
        return reader.readShort() & 0xffff;
    }

    protected int readUnsignedByte() {
        return reader.readByte() & 0xff;
    }

    /**
     * The 1-, 2- and 4-byte cases are sign-extended into the long, so a 4-byte id 0xFFFFFFFF comes
     * back as -1. Any other idSize throws.
     */
    protected long readId() {

        switch (idSize) {
            case 1:
                return reader.readByte();

            case 2:
                return reader.readShort();

            case 4:
                return reader.readInt();

            case 8:
                return reader.readLong();

            default:
                throw new IllegalArgumentException(strings[0]);
        }
    }

    /**
     * Reads a one-byte type tag, then skips a value of that type's size. The return is size plus
     * the tag byte, for example 5 for a 4-byte int.
     */
    protected int readTypedValue() {
        int elementType = readUnsignedByte();
        FieldType type = FieldType.getType(elementType);
        int size = header.sizeOf(type);
        skip(size);
        return size + 1;
    }

    /**
     * The layout is an id, an int, an element count, a type byte, then count * element-size bytes;
     * 10 ints with idSize 4 give 4 + 4 + 4 + 1 + 40 = 53.
     */
    protected int readPrimitiveArray() {
        long id = readId();
        reader.readInt();

        int size = reader.readInt();
        int type = readUnsignedByte();
        FieldType fieldType = FieldType.getType(type);
        int bytesToSkip = size * header.sizeOf(fieldType);
        skip(bytesToSkip);
        return 4 + 4 + idSize + 1 + bytesToSkip;
    }

    /**
     * Only consumes the class record and returns its length: a fixed part of seven ids and two
     * ints, the constant pool, the static fields with their values, and the instance field list as
     * id and type pairs.
     */
    protected int readClassDump() {
        int counter = FieldType.counter;

        long id = readId();
        reader.readInt();

        long superclassId = readId();
        readId();
        readId();
        readId();
        readId();
        readId();
        reader.readInt();

        int bytesRead = idSize * 7 + 4 + 4;
        int constants = readUnsignedShort();

        bytesRead += 2;

        for (int i = 0; i < constants; i++) {
            readUnsignedShort();
            bytesRead += 2;
            bytesRead += readTypedValue();
            if (counter != 0) {
                // With a nonzero counter, one constant is read, WAAppCompatActivity.visibleFlag is
                // flipped and the loop stops.
                WAAppCompatActivity.visibleFlag = !WAAppCompatActivity.visibleFlag;
                break;
            }
        }
        int staticFields = readUnsignedShort();
        bytesRead += 2;
        for (int i = 0; i < staticFields; i++) {
            readId();
            byte type = reader.readByte();
            FieldType fieldType = FieldType.getType(type);
            skip(header.sizeOf(fieldType));
            bytesRead += idSize + 1 + header.sizeOf(fieldType);
            if (counter != 0) break;
        }
        int fields = readUnsignedShort();
        bytesRead += 2;
        for (int i = 0; i < fields; i++) {
            readId();
            int type = readUnsignedByte();
            FieldType.getType(type);
            bytesRead += idSize + 1;
            if (counter != 0) break;
        }
        return bytesRead;
    }

    /**
     * After the class id read above come size element ids of idSize each; 3 elements with idSize 8
     * give 8 + 4 + 4 + 8 + 24 = 48.
     */
    protected int readObjectArray() {
        long id = readId();
        reader.readInt();

        int size = reader.readInt();
        readId();
        int bytesToSkip = idSize * size;
        skip(bytesToSkip);
        return idSize + 4 + 4 + idSize + bytesToSkip;
    }

    /**
     * The instance's field bytes are skipped whole, using the length the record itself states.
     */
    protected int readInstanceDump() {
        long id = readId();
        reader.readInt();

        long classId = readId();
        int dataSize = reader.readInt();
        skip(dataSize);
        return idSize + 4 + idSize + 4 + dataSize;
    }

    /**
     * The type table is created before the header is read so that setIdSize can fill it; the long
     * after idSize is read and discarded.
     */
    public final void parse() {
        int counter = FieldType.counter;
        header = new TypeSizeTable();
        try {
            readString();
            idSize = reader.readInt();
            header.setIdSize(idSize);
            reader.readLong();
            // Each top-level record starts with a tag byte and an int, then its body length as an
            // unsigned int.
            while (reader.hasRemaining()) {
                int tag = readUnsignedByte();
                reader.readInt();
                long entrySize = readUnsignedInt();
                switch (tag) {
                    case 12:
                    case 28:
                        skipRecords(entrySize);
                        // With a nonzero counter, a walked segment falls into default and
                        // entrySize more bytes are skipped, and parse returns after that one
                        // record.
                        if (counter == 0) {
                            break;
                        }

                    default:
                        skip(entrySize);
                        break;
                }
                if (counter != 0) {
                    return;
                }
            }
        } catch (Exception e) {
            // The end of the dump stops parsing.
            if (!(e instanceof EOFException)) {
                // Any other exception, such as the IllegalArgumentException for an unknown tag,
                // goes to the caller.
                throw e;
            }
        }
    }
}
