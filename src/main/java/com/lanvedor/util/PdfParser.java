/*
 * Scans a file in PDF-style syntax as a raw byte stream, without building a document model, to
 * fill two results: pageCount and matched. load checks a five-byte header, then parseObjects walks
 * the file: it finds each object boundary, parses the next "<<...>>" dictionary with
 * parseDictionary, feeds its names to scanKeys, may read pageCount from it, and inflates matching
 * compressed streams to scan the objects inside them. load resets both results, so call it before
 * isMatched or getPageCount. One static ByteRingBuffer serves every keyword search across all
 * instances.
 */
package com.lanvedor.util;

import android.text.TextUtils;

import com.gb.atnfas.GB;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.InflaterInputStream;

public class PdfParser {
    private static final byte[] signatureA, signatureB;
    private static final byte[] streamKeyword;
    private static final byte[] endObjKeyword;
    private static final byte[] endStreamKeyword;
    private static final byte[] trailerKeyword;
    /**
     * Read by index in parseObjects, so their order in the static block matters: keys[0] names the
     * entry compared with keys[1] and keys[3], keys[2] the entry parsed into pageCount, keys[4] an
     * entry whose presence blocks that, keys[6] and keys[8] the entries read as length and filter,
     * keys[5] the filter value that triggers inflation, keys[7] a log prefix.
     */
    private static final String[] keys;
    /**
     * Names that set matched when checkKey meets one among a dictionary's keys or string values.
     */
    private static final String[] skipKeys;
    /**
     * Static, so every findSequence call on every instance writes its bytes into this one buffer.
     */
    private static ByteRingBuffer matcher;
    /**
     * Overwritten by each dictionary that passes the check in parseObjects, so the last one wins;
     * stays 0 if none does.
     */
    private int pageCount;
    private File file;
    /**
     * Becomes true once any scanned name equals a skipKeys entry; only load sets it back to false.
     */
    private boolean matched;

    public PdfParser(File file) {
        this.file = file;
    }

    /**
     * Rewrites #xx escapes in a name starting with '/', e.g. "/A#42C": at '#' the next two chars
     * "42" parse to 66 ('B') and the index skips them, giving "/ABC". A '#' within the last two
     * positions is copied as is, non-hex digits throw NumberFormatException, and null, empty or
     * unescaped names come back unchanged.
     */
    private String decodeName(String name) {
        int forceConsole = Log.forceConsole;
        try {
            if (!TextUtils.isEmpty(name) && name.charAt(0) == '/' && name.indexOf(35) >= 0) {
                StringBuilder builder = new StringBuilder();
                int length = name.length();
                int index = 0;
                while (true) {
                    if (index >= length) {
                        break;
                    }
                    char c = name.charAt(index);
                    if (c == '#' && index <= length - 3) {
                        // "#xx" stands for the character with hex code xx
                        builder.append((char) Integer.parseInt(name.substring(index + 1, index + 3), 16));
                        index += 2;
                        if (forceConsole != 0) {
                            builder.append(c);
                        }
                    } else {
                        builder.append(c);
                    }
                    ++index;
                    if (forceConsole != 0) {
                        break;
                    }
                }
                name = builder.toString();
            }
            return name;
        } catch (NumberFormatException n) {
            throw n;
        }
    }

    /**
     * Swallows any Throwable from close, so cleanup in load cannot replace an exception already in
     * flight.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
            }
        }
    }

    /**
     * Sends every key and every String value to checkKey and recurses into nested maps, so a name
     * anywhere in a dictionary tree can set matched; null values, which parseDictionary stores for
     * arrays and strings, are passed over, and a null map does nothing.
     */
    private void scanKeys(Map map) {
        int forceConsole = Log.forceConsole;
        if (map != null) {
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                checkKey((String) entry.getKey());
                Object value = entry.getValue();
                if (value instanceof String) {
                    checkKey((String) value);
                    if (forceConsole != 0) {
                        return;
                    }
                } else if (value instanceof Map) {
                    scanKeys((Map) value);
                }
                if (forceConsole != 0) {
                    return;
                }
            }
        }
    }

    /**
     * Consumes bytes until the shared matcher reports that what it holds ends with seq, leaving
     * the stream just past the keyword; returns false if the stream ends first.
     */
    private static boolean findSequence(InputStream inputStream, byte[] seq) {
        int forceConsole = Log.forceConsole;
        try {
            int read = inputStream.read();
            while (read >= 0) {
                matcher.write((byte) read);
                boolean endsWith = matcher.endsWith(seq);
                if (endsWith) {
                    return true;
                }
                read = inputStream.read();
                if (forceConsole != 0) {
                    break;
                }
            }
            return false;
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    /**
     * Bytes 0, 9, 10, 12, 13 and 32 (NUL, tab, LF, FF, CR, space) count as whitespace.
     */
    private static boolean isWhitespace(int n) {
        boolean z;
        if (n != 0 && n != 9 && n != 10 && n != 12 && n != 13 && n != 32) {
            z = false;
            return z;
        }
        z = true;
        return z;
    }

    /**
     * Returns the first non-whitespace byte, already consumed, or -1 at end; callers must act on
     * this byte rather than read again.
     */
    public static int skipWhitespace(InputStream inputStream) {
        int forceConsole = Log.forceConsole;
        try {
            int read = inputStream.read();
            while (isWhitespace(read)) {
                read = inputStream.read();
                if (forceConsole != 0) {
                    break;
                }
            }
            return read;
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    /**
     * True for '/', '<', '>', '[', ']', '(' and ')', and for -1 so token loops also stop at end of
     * stream.
     */
    private static boolean isDelimiter(int n) {
        boolean b;
        if (n != 47 && n != 60 && n != 62 && n != 91 && n != 93 && n != 40 && n != 41 && n != -1) {
            b = false;
            return b;
        }
        b = true;
        return b;
    }

    /**
     * Consumes through the next '>' or to end of stream; skipArray uses it for each '<' form.
     */
    public static void skipToCloseAngle(InputStream inputStream) {
        int forceConsole = Log.forceConsole;
        try {
            int read;
            do {
                read = inputStream.read();
            } while (read != 62 && read != -1 && forceConsole == 0);
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    /**
     * Consumes the line end after the stream keyword: one byte, plus a second when the first is
     * CR, so both CR LF and a lone LF leave the stream at the data.
     */
    public static void skipCrlf(InputStream is) {
        try {
            int read = is.read();
            if (read == 13) {
                is.read();
            }
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    /**
     * Called after '(' has been read; consumes through the first unescaped ')' or to end of
     * stream.
     */
    public static void skipLiteralString(InputStream inputStream) {
        int forceConsole = Log.forceConsole;
        try {
            while (true) {
                int read = inputStream.read();
                if (read == 92) {
                    // backslash escapes the next character
                    inputStream.read();
                    if (forceConsole == 0) {
                        continue;
                    }
                }
                if (read == 41 || read == -1 && forceConsole == 0 || forceConsole != 0) {
                    return;
                }
            }
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    /**
     * Called after '[' has been read; consumes through the matching ']', recursing for nested
     * arrays and handing strings and '<' forms to their skippers so brackets inside them do not
     * end the array early.
     */
    public static void skipArray(InputStream inputStream) {
        int forceConsole = Log.forceConsole;
        int n;
        try {
            n = skipWhitespace(inputStream);
            if (n != -1) {
                do {
                    if (n == 40) {
                        skipLiteralString(inputStream);
                    } else if (n == 60) {
                        skipToCloseAngle(inputStream);
                    } else if (n == 91) {
                        skipArray(inputStream);
                    } else if (n == 93 || n == -1 && forceConsole == 0) {
                        return;
                    }
                    // Numbers, names and other bytes are simply consumed.
                    n = inputStream.read();
                } while (forceConsole == 0);
            }
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    /**
     * Decoding first lets an escaped spelling of a skipKeys entry still match; a null or
     * non-matching name leaves matched as it was.
     */
    private void checkKey(String s) {
        int forceConsole = Log.forceConsole;
        String decodeName = decodeName(s);
        String[] skipKeys = PdfParser.skipKeys;
        for (String msg : skipKeys) {
            if (msg.equals(decodeName)) {
                matched = true;
            }
            if (forceConsole != 0) {
                break;
            }
        }
    }

    /**
     * Called just after "<<"; maps each key as read, leading '/' included, to a nested Map for
     * "<<" values, null for arrays and literal strings, or a trimmed String otherwise. Plain
     * values run through whitespace up to the next delimiter, so "/Length 12 0 R/Filter" stores
     * "12 0 R" and "/Count 3>>" stores "3" before the following ">>" returns the map. End of
     * stream returns what was gathered; a repeated key keeps its last value.
     */
    Map parseDictionary(InputStream inputStream) {
        int forceConsole = Log.forceConsole;
        try {
            HashMap map = new HashMap();
            int skipWhitespace = skipWhitespace(inputStream);
            while (true) {
                if (isWhitespace(skipWhitespace)) {
                    skipWhitespace = skipWhitespace(inputStream);
                }
                if (skipWhitespace == -1 && forceConsole == 0) {
                    break;
                }
                if (skipWhitespace == 62 && inputStream.read() == 62 && forceConsole == 0) {
                    return map;
                }
                // The key's first byte is taken as is, normally '/', then bytes up to the next
                // delimiter or whitespace.
                StringBuilder stringBuilder = new StringBuilder();
                do {
                    stringBuilder.append((char) skipWhitespace);
                    skipWhitespace = inputStream.read();
                } while (!isDelimiter(skipWhitespace) && !isWhitespace(skipWhitespace));
                if (isWhitespace(skipWhitespace)) {
                    skipWhitespace = skipWhitespace(inputStream);
                }
                if (skipWhitespace == -1 && forceConsole == 0) {
                    break;
                }
                Object o = null;
                switch (skipWhitespace) {
                    // Only "<<" yields a nested map; a single '<' leaves the value null and
                    // scanning goes on from the byte after it.
                    case 60:
                        skipWhitespace = inputStream.read();
                        if (skipWhitespace == 60) {
                            o = parseDictionary(inputStream);
                            skipWhitespace = inputStream.read();
                        }
                        break;
                    case 91:
                        skipArray(inputStream);
                        skipWhitespace = inputStream.read();
                        if (forceConsole == 0) {
                            break;
                        }
                        // fall through
                    case 40:
                        skipLiteralString(inputStream);
                        skipWhitespace = inputStream.read();
                        if (forceConsole == 0) {
                            break;
                        }
                        // fall through
                    default:
                        int n2 = skipWhitespace;
                        StringBuilder sb = new StringBuilder();
                        StringBuilder builder = sb;
                        if (n2 == 47) {
                            sb.append((char) n2);
                            n2 = inputStream.read();
                        }
                        while (true) {
                            if ((isDelimiter(n2)) && !isWhitespace(n2)) {
                                break;
                            }
                            builder.append((char) n2);
                            n2 = inputStream.read();
                            if (forceConsole != 0) {
                                break;
                            }
                        }
                        skipWhitespace = n2;
                        o = builder.toString().trim();
                        break;
                }
                map.put(stringBuilder.toString().trim(), o);
                if (forceConsole == 0) {
                    continue;
                }
                break;
            }
            return map;
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    /**
     * With b true the stream is the raw file: each round scans past the next endObjKeyword before
     * looking for a dictionary and afterwards scans to endStreamKeyword; with b false it is
     * inflated stream data read without those searches. Each dictionary goes to scanKeys, may set
     * pageCount and yields a byte length, then its stream is either inflated and scanned
     * recursively or skipped by that length. The byte read by the loop test is discarded and only
     * detects end of stream.
     */
    public void parseObjects(InputStream inputStream, boolean b) {
        int forceConsole = Log.forceConsole;
        try {
            while (inputStream.read() != -1 || forceConsole != 0) {
                if (b) {
                    boolean b2 = findSequence(inputStream, endObjKeyword);
                    if (!b2 && forceConsole == 0) {
                        return;
                    }
                }
                int skipWhitespace = skipWhitespace(inputStream);
                if (skipWhitespace == -1 && forceConsole == 0) {
                    break;
                }
                Map map;
                int n = skipWhitespace;
                // Searches for "<<", passing over a lone '<'; at end of stream map stays null,
                // which scanKeys accepts and the return below handles before map is dereferenced.
                while (true) {
                    if (n == -1) {
                        map = null;
                        break;
                    }
                    if (n == 60 && inputStream.read() == 60) {
                        map = parseDictionary(inputStream);
                        break;
                    }
                    n = inputStream.read();
                }
                scanKeys(map);
                if (n == -1 && forceConsole == 0) {
                    return;
                }
                Object obj = map.get(keys[0]);
                // The count is taken only when keys[0]'s value equals keys[3] and keys[4] is
                // absent; a non-numeric value throws NumberFormatException out to the caller.
                if (keys[3].equals(obj) && !map.containsKey(keys[4])) {
                    Object property = map.get(keys[2]);
                    if (property != null) {
                        pageCount = Integer.parseInt(property.toString());
                    }
                }
                // Empty, missing, reference and unparsable lengths all become 0, which makes the
                // skips below move nothing.
                String source = (String) map.get(keys[6]);
                int streamLength;
                if (TextUtils.isEmpty(source)) {
                    streamLength = 0;
                } else if (source.charAt(source.length() - 1) == 'R') {
                    // indirect reference, the length is unknown here
                    streamLength = 0;
                } else {
                    try {
                        streamLength = Integer.parseInt(source);
                    } catch (NumberFormatException e) {
                        Log.logInfo(keys[7] + source);
                        streamLength = 0;
                    }
                }
                // A stream whose filter equals keys[5] is wrapped with streamLength and inflated,
                // and its content is scanned with b false so objects inside compressed data also
                // reach scanKeys and the count check.
                if (keys[1].equals(obj)) {
                    findSequence(inputStream, streamKeyword);
                    skipCrlf(inputStream);
                    LimitedInputStream limited = new LimitedInputStream(inputStream, streamLength);
                    Object filter = map.get(keys[8]);
                    if (keys[5].equals(filter)) {
                        InputStream is = new BufferedInputStream(new InflaterInputStream(limited));
                        parseObjects(is, false);
                        if (forceConsole != 0) {
                            inputStream.skip(streamLength);
                        }
                    } else {
                        // Any other filter: the raw data is skipped by the declared length.
                        inputStream.skip(streamLength);
                    }
                    if (forceConsole != 0) {
                        inputStream.skip(streamLength);
                    }
                } else {
                    inputStream.skip(streamLength);
                }
                // In the raw file, scans forward to the next endStreamKeyword before the next
                // round.
                if (b) {
                    findSequence(inputStream, endStreamKeyword);
                }
                if (forceConsole != 0) {
                    return;
                }
            }
        } catch (IOException io) {
            throw sneakyThrow(io);
        }
    }

    public boolean isMatched() {
        return matched;
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Resets both results, compares the first five bytes with signatureA and signatureB, then
     * parses the whole file, closing the stream after a header mismatch and after parsing. A wrong
     * header surfaces as InvalidHeaderException and read failures as IOException, both unchecked
     * via sneakyThrow.
     */
    public void load() {
        try {
            pageCount = 0;
            matched = false;
            BufferedInputStream stream = new BufferedInputStream(new FileInputStream(file));
            byte[] array = new byte[5];
            stream.read(array);
            if (Arrays.equals(array, signatureA) == false && Arrays.equals(array, signatureB) == false) {
                closeQuietly(stream);
                throw new InvalidHeaderException();
            }
            try {
                parseObjects(stream, true);
            } finally {
                closeQuietly(stream);
            }
        } catch (IOException | InvalidHeaderException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so no throws clause is required,
        // and the erased cast rethrows the original exception unchanged; callers write "throw
        // sneakyThrow(e)" so the compiler sees the path end.
        throw (T) thrown;
    }

    // Strings are stored XOR-masked with a five-value key
    private static String decode(String s) {
        char[] array = s.toCharArray();
        for (int i = 0, length = array.length; length > i; ++i) {
            char c = array[i];
            int mask;
            // The mask cycles through five values by position, so XORing again with the same masks
            // restores the input.
            switch (i % 5) {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 89;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 24;
                    break;
            }
            array[i] = (char) (c ^ mask);
        }
        return GB.StartApp(new String(array).intern());
    }

    static {
        keys = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        // The two accepted five-byte headers compared in load, encoded with the platform default
        // charset.
        signatureA = decode("").getBytes();
        signatureB = decode("").getBytes();
        endObjKeyword = decode("").getBytes();
        endStreamKeyword = decode("").getBytes();
        streamKeyword = decode("").getBytes();
        trailerKeyword = decode("").getBytes();
        skipKeys = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        matcher = new ByteRingBuffer(null);
    }
}
