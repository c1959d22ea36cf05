/*
 * Parses an MP4-style box tree from a file and finds the transform matrix of its video track.
 * parse opens the file and runs readAtoms over its whole length. readAtoms walks boxes by their
 * size and type headers, recurses into types listed in containerTypeSet, and hands all other boxes
 * to createAtom, which picks a BaseEntry subclass by type. getMatrix then searches the stored
 * rootAtoms depth-first, so parse must run first. The static read helpers decode big-endian
 * integers and fixed-point numbers at the file's current position; AffineMatrix.readFrom uses them
 * as well.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public class Mp4Parser {

    /**
     * Decoded once at class load. Indexes 0 to 2 are the box types createAtom recognises, 3 and 4
     * are exception messages, and 5 is the handler type findVideoMatrix accepts.
     */
    private static final String[] decodedStrings;

    static {
        // String tables are XOR-decoded at class load time.
        String[] strings = new String[] {
                "",
                "",
                "",
                "",
                "",
                ""
        };

        for (int j = 0; j < strings.length; j++) {
            final char[] chars = strings[j].toCharArray();
            // Uses the same five-value repeating XOR key as the second table below.
            for (int i = 0, length = chars.length; length > i; ++i) {
                int n;
                switch (i % 5) {
                    case 0:
                        n = 2;
                        break;
                    case 1:
                        n = 118;
                        break;
                    case 2:
                        n = 60;
                        break;
                    case 3:
                        n = 26;
                        break;
                    default:
                        n = 58;
                        break;
                }
                chars[i] = (char) (n ^ chars[i]);
            }
            strings[j] = GB.StartApp(new String(chars).intern());
        }
        decodedStrings = strings;

        // The second table uses the same key and becomes the list of container box types.
        strings = new String[] {
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                ""
        };

        for (int j = 0; j < strings.length; j++) {
            final char[] chars = strings[j].toCharArray();
            for (int i = 0, length = chars.length; length > i; ++i) {
                int n;
                switch (i % 5) {
                    case 0:
                        n = 2;
                        break;
                    case 1:
                        n = 118;
                        break;
                    case 2:
                        n = 60;
                        break;
                    case 3:
                        n = 26;
                        break;
                    default:
                        n = 58;
                        break;
                }
                chars[i] = (char) (n ^ chars[i]);
            }
            strings[j] = GB.StartApp(new String(chars).intern());
        }

        containerTypes = strings;

        // Set copy of containerTypes, giving constant-time lookups in readAtoms; duplicate entries
        // collapse into one.
        containerTypeSet = new HashSet<String>();

        for (int pos = 0; pos < Mp4Parser.containerTypes.length; pos++) {
            Mp4Parser.containerTypeSet.add(Mp4Parser.containerTypes[pos]);
        }
    }

    public static final String[] containerTypes;

    public static final HashSet containerTypeSet;

    /**
     * Top-level boxes from the last parse call. The field is null before parse, so getMatrix fails
     * until parse has run.
     */
    private BaseEntry[] rootAtoms;

    /**
     * Reads sibling boxes from offset up to count, where count is an absolute end position, not a
     * number of boxes. Each box starts with a 32-bit size and a 4-byte type, and the size covers
     * the whole box including this header.
     */
    protected static BaseEntry[] readAtoms(final RandomAccessFile f, long offset, final long count) {
        try {
            long endOffset;
            long offsetDelta;
            BaseEntry atom;
            byte[] typeBuf;
            String type;
            boolean paramCount = BaseEntry.count != 0;
            final ArrayList<BaseEntry> atoms = new ArrayList<BaseEntry>();
            endOffset = offset;
            while (endOffset < count) {
                f.seek(endOffset);
                offsetDelta = readUInt32(f);

                // Stops when only a 4-byte size remained before the end, so a trailing partial
                // header ends the walk instead of failing the type read.
                if (f.getFilePointer() == count && !paramCount) {
                    return (BaseEntry[]) atoms.toArray(new BaseEntry[atoms.size()]);
                }

                typeBuf = new byte[4];
                if (f.read(typeBuf, 0, typeBuf.length) != typeBuf.length) {
                    throw new IOException(decodedStrings[3]);
                }

                type = new String(typeBuf);

                // A size of 1 means a 64-bit size follows the type.
                if (offsetDelta == 1) {
                    offsetDelta = readUInt64(f);
                }

                // A size with its top bit set comes back negative from readUInt32 and is rejected
                // here. A box ending past the end of the file is rejected too.
                if (offsetDelta < 0 || endOffset + offsetDelta > f.length()) {
                    throw new IOException(decodedStrings[4] + offsetDelta);
                }

                // A container's children start right after this header, at the file pointer, and
                // end where the box ends, at endOffset + offsetDelta.
                if (containerTypeSet.contains(type)) {
                    final BaseEntry[] moovchildren = readAtoms(f, f.getFilePointer(), endOffset + offsetDelta);
                    atom = new DirectoryEntry(offsetDelta, type, moovchildren);
                } else {
                    atom = createAtom(offsetDelta, type, f);
                }

                atoms.add(atom);

                // A size of 0 means the box runs to the end of the file, so the loop ends after
                // it. Otherwise the next header follows directly: a box of size 24 at offset 32
                // puts the next header at 56.
                if (offsetDelta == 0) {
                    endOffset = f.length();
                    if (paramCount) {
                        endOffset += offsetDelta;
                    }
                } else {
                    endOffset += offsetDelta;
                }

                // When BaseEntry.count is nonzero, only the first box at each level is read.
                if (paramCount) {
                    break;
                }
            }

            return (BaseEntry[]) atoms.toArray(new BaseEntry[atoms.size()]);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Depth-first search: a directory's children are searched before its later siblings, and a
     * directory itself is never returned. The class must match exactly, so subclasses of cc do not
     * count.
     */
    private static BaseEntry findAtom(final BaseEntry[] entries, final Class cc) {

        boolean conditionalFlag = BaseEntry.count != 0;

        for (int x = 0; x < entries.length; ++x) {
            final BaseEntry base = entries[x];
            if (base instanceof DirectoryEntry) {
                final DirectoryEntry dir = (DirectoryEntry) base;
                final BaseEntry inner = findAtom(dir.getChildren(), cc);
                if (inner != null) {
                    return inner;
                }

                if (!conditionalFlag) {
                    continue;
                }
            }

            if (base.getClass() == cc) {
                return base;
            }

            if (conditionalFlag) {
                break;
            }
        }

        return null;
    }

    /**
     * Compares type against three table entries, and unknown types become a plain FileEntry. Each
     * constructor receives the file positioned just after the box header.
     */
    private static FileEntry createAtom(final long length, final String type, final RandomAccessFile f) {
        if (decodedStrings[2].equals(type)) {
            return new ArchiveEntry(length, type, f);
        } else if (decodedStrings[0].equals(type)) {
            return new MediaHeaderAtom(length, type, f);
        } else if (decodedStrings[1].equals(type)) {
            return new TrackHeaderAtom(length, type, f);
        } else {
            return new FileEntry(length, type, f);
        }
    }

    /**
     * Depth-first like findAtom. For each track header, it looks for the first ArchiveEntry
     * anywhere in the same array and its subtrees. It returns the track's matrix only if that
     * entry's suffix equals decodedStrings[5]; otherwise the search goes on, ending with null.
     */
    private static AffineMatrix findVideoMatrix(final BaseEntry[] moovAtoms) {

        boolean conditionalFlag = BaseEntry.count != 0;

        for (int x = 0; x < moovAtoms.length; ++x) {
            final BaseEntry base = moovAtoms[x];
            if (base instanceof DirectoryEntry) {
                final DirectoryEntry dir = (DirectoryEntry) base;
                final AffineMatrix m = findVideoMatrix(dir.getChildren());
                if (m != null) {
                    return m;
                }

                if (!conditionalFlag) {
                    continue;
                }
            }

            if (base instanceof TrackHeaderAtom) {

                final ArchiveEntry handler = (ArchiveEntry) findAtom(moovAtoms, ArchiveEntry.class);
                if (handler != null) {
                    if (decodedStrings[5].equals(handler.suffix)) {
                        return ((TrackHeaderAtom) base).matrix;
                    }
                }

            }

            if (conditionalFlag) {
                break;
            }
        }

        return null;
    }

    /**
     * Big-endian 32-bit read. The shifts build an int, so bytes 80 00 00 00 give -2147483648 after
     * widening, while 00 00 01 00 give 256. A short read leaves the remaining buffer bytes at
     * zero.
     */
    public static long readUInt32(final RandomAccessFile f) {
        try {
            final byte[] buf = new byte[4];
            f.read(buf, 0, buf.length);
            final int val = buf[0] << 24 & 0xff000000 | buf[1] << 16 & 0x00ff0000 | buf[2] << 8 & 0x0000ff00;
            return buf[3] & 0xff | val;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static long readUInt64(final RandomAccessFile f) {
        // The high word is shifted left by 32 and added to the low word; for example, words 1 and
        // 0 give 4294967296.
        return 0L + (readUInt32(f) << 32) + readUInt32(f);
    }

    /**
     * Big-endian 24-bit read, always between 0 and 16777215; bytes 01 02 03 give 66051.
     */
    public static int readUInt24(final RandomAccessFile f) {
        try {
            final byte[] buf = new byte[3];
            f.read(buf, 0, buf.length);
            final int val = buf[0] << 16 & 0x00ff0000 | buf[1] << 8 & 0x0000ff00;
            return buf[2] & 0xff | val;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Two big-endian bytes where the high byte keeps its sign, so FF 00 gives -256. At end of
     * file, readByte throws EOFException, which is rethrown unchecked.
     */
    public static int readShort(final RandomAccessFile f) {
        try {
            final int result = f.readByte() << 8 | f.readByte() & 0xff;

            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static int readUnsignedByte(final RandomAccessFile f) {
        try {
            return f.readByte();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Signed 16.16 fixed point: the 32-bit pattern divided by 65536. So FF FF 00 00 gives -1.0,
     * and 00 01 80 00 gives 1.5.
     */
    public static double readFixed16_16(final RandomAccessFile f) {
        try {
            final byte[] buf = new byte[4];
            f.read(buf, 0, buf.length);
            final int val = buf[0] << 24 & 0xff000000 | buf[1] << 16 & 0x00ff0000 | buf[2] << 8 & 0x0000ff00;
            return (buf[3] & 0xff | val) / 65536.0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Signed 2.30 fixed point: the pattern divided by 2^30. So 40 00 00 00 gives 1.0, and C0 00 00
     * 00 gives -1.0.
     */
    public static double readFixed2_30(final RandomAccessFile f) {
        try {
            final byte[] buf = new byte[4];
            f.read(buf, 0, buf.length);
            final int val = buf[0] << 24 & 0xff000000 | buf[1] << 16 & 0x00ff0000 | buf[2] << 8 & 0x0000ff00;
            return (buf[3] & 0xff | val) / 1073741824.0;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Reads length bytes and decodes them with the platform default charset.
     */
    public static String readString(final RandomAccessFile f, final int length) {
        try {
            final byte[] buf = new byte[length];
            f.read(buf, 0, buf.length);
            return new String(buf);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Shifts the seconds count by 2082844800 and converts it to milliseconds, so an input of
     * 2082844800 gives a Date at 0 ms.
     */
    public static Date macTimeToDate(final long macTimestamp) {
        return new Date((macTimestamp - 2082844800L) * 1000L);
    }

    public AffineMatrix getMatrix() {
        return findVideoMatrix(rootAtoms);
    }

    /**
     * Reads every top-level box of the whole file into rootAtoms, replacing any earlier result,
     * then closes the file.
     */
    public void parse(final File f) throws IOException {
        try {
            final RandomAccessFile raf = new RandomAccessFile(f, "");
            rootAtoms = readAtoms(raf, 0L, raf.length());
            raf.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure turns this cast into a no-op, so the caught throwable is rethrown as is,
        // checked or not.
        throw (T) thrown;
    }

}
